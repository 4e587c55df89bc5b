/*
 * Searches street addresses in the tienimi, osoitepiste and kunta tables through JdbcTemplate. The
 * parameter-based search prefers the municipality number over its name. It then builds one of two
 * SQL strings: a house-number query read by OsoiteRowHandler, or a grouped name-only query read by
 * SkippingOsoiteRowHandler, which looks up a location for each street. The nearest-address search
 * converts a EUREF point to YKJ, asks FeaturePointDataSet for nearby points and looks up street
 * names for each point. setDataSource must be called before any search.
 */
package fi.belvotix.tietovarasto;

import fi.belvotix.common.grt.dataset.FeaturePointDataSet;
import fi.belvotix.common.grt.projections.ProjectionTransform;
import fi.belvotix.common.jdbc.JdbcTemplate;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.sql.DataSource;

/**
 * Osoitteiston haut.
 */
public class OsoitteistoHaku implements AittaHakuPalvelu {

    protected DataSource source;
    /**
     * Searches ask the template for maxrows + 1 rows so the handler can tell that more rows
     * existed; with the default -1 that request is 0.
     */
    protected int maxrows = -1;

    protected static final int SQUARE_SIZE = 2000000;

    public void setMaxRows(int rows) {
        this.maxrows = rows;
    }

    public void setDataSource(DataSource source) {
        this.source = source;
    }

    public Hakutulos hae(HakuParametrit params) {
        String kunta = params.getKuntanro();

        if (kunta == null) {
            kunta = params.getKunta();
        }

        return hae(params.getOsoite(), params.getOsoitenrot(), kunta);
    }

    /**
     * x and y are EUREF coordinates parsed as doubles, so non-numeric input throws
     * NumberFormatException before any query runs.
     */
    public List haeLahinOsoite(String x, String y, int lukumaara, int etaisyys) throws SQLException {
        LahinOsoiteRowHandler handler = new LahinOsoiteRowHandler();
        JdbcTemplate tmpl = new JdbcTemplate(source);

        Connection con = null;
        try {

            con = source.getConnection();
            ProjectionTransform euref_to_ykj = new ProjectionTransform("NLSFI:euref", "NLSFI:ykj");
            double[] peuref = new double[2];
            double[] pykj = new double[2];
            peuref[0] = Double.parseDouble(x);
            peuref[1] = Double.parseDouble(y);
            euref_to_ykj.transform(peuref, pykj);

			FeaturePointDataSet fpds = new FeaturePointDataSet(con, SQUARE_SIZE);
			// The YKJ point is shifted and scaled before the search: 3385000.4 is cut to 3385000,
			// minus 3000000 is 385000, times 1000 is 385000000. The distance is scaled by the same
			// 1000. SkippingOsoiteRowHandler reverses this shift when it reads stored points.
			Vector osoitteet = fpds.NearestPoints(((int) pykj[0] - 3000000) * 1000, ((int) pykj[1] - 6000000) * 1000, lukumaara, etaisyys * 1000, "osoitepiste", "sijainti", "x", "y", "id,osoitenro,tieref");

            Enumeration osenum = osoitteet.elements();

            while (osenum.hasMoreElements()) {
                String [] row = (String []) osenum.nextElement();
                // The handler is given the point row before the name query runs, so it can join
                // that row with the names it receives.
                handler.setData(row);

                String sql = createNearestAddressQuery(row);
                tmpl.query(sql, handler);
            }

        } finally {
            // Only the connection used by FeaturePointDataSet is closed here; the template gets
            // its own connections from the data source.
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException e) { }
            }
        }

        return handler.getResults();
    }

    /**
     * Looks up the names and language codes of the street whose reference is at index 4 of the
     * point row.
     */
    protected String createNearestAddressQuery(String [] osoite) {
        StringBuffer sql = new StringBuffer();
        
        sql.append("SELECT tienimi.nimi, tienimi.kielikoodi FROM tienimi ");
        sql.append("WHERE tieref = '");
        sql.append(osoite[4]);
        sql.append("'");

        return sql.toString();

    }

    /**
     * SQL errors are recorded in the result instead of being thrown, so callers must check the
     * error flag. Rows read before a failure are still returned.
     */
    public Hakutulos hae(String osoite, String osoitenrot, String kunta) {
        JdbcTemplate tmpl = new JdbcTemplate(source);
        tmpl.setMaxrows(maxrows + 1);

        AittaRowCallBackHandler handler = null;
        String sql = null;

        HakutulosImpl tulos = new HakutulosImpl();

        // User wildcards "*" become SQL LIKE "%".
        osoite = osoite.replaceAll("\\*", "%");

        try {

            // Any non-empty house-number text selects the numbered query; a null or empty value
            // gives one row per street from the grouped query.
            if (osoitenrot != null && !osoitenrot.equals("")) {
                handler = new OsoiteRowHandler(maxrows);
                sql = createQuery(osoite, osoitenrot, kunta);
            } else {
                handler = new SkippingOsoiteRowHandler(source, maxrows);
                sql = createNonNumberQuery(osoite, kunta);
            }

            System.out.println(sql);
            tmpl.query(sql, handler);

        } catch (SQLException sqle) {
            sqle.printStackTrace();
            tulos.setError(true);
            tulos.setException(sqle);
        }

        // The handler is missing if opening its connection failed
        if (handler != null) {
            tulos.setMaxRowsExceeded(handler.hasMoreResults());
        }
        // If the handler constructor failed, sql has not been built yet and stays null here.
        tulos.sqlQuery = sql;
        if (handler != null) {
            tulos.setTulokset(handler.getResults());
        }
        return tulos;
    }

    public String createQuery(String osoite, String osoitenrot, String kunta) {
        osoite = osoite.toLowerCase();
        if (kunta != null) {
            kunta = kunta.toLowerCase();
        }

        StringBuffer sql = new StringBuffer();

        sql.append("SELECT nimi, osoitenro, tienimi.kuntanro, kunta.nimi1, kunta.nimi2, sijainti, tienimi.tieref, kielikoodi, osoitepiste.id FROM tienimi ");
        sql.append("INNER JOIN osoitepiste ON osoitepiste.tieref = tienimi.tieref ");
        sql.append("INNER JOIN kunta ON kunta.kuntanro = tienimi.kuntanro ");
        sql.append("WHERE lower(nimi) LIKE '");
        sql.append(escapeSql(osoite));
        sql.append("' ");

        if (osoitenrot != null) {
            // A range such as "5-9b" becomes BETWEEN 5 AND 9 once non-digits are removed. Because
            // the test is indexOf > 0, a leading hyphen as in "-5" falls through to the equality
            // branch. "1-2-3" splits into three parts, so no number filter is added.
            if (osoitenrot.indexOf("-") > 0) {
                String [] nrot = osoitenrot.split("-");
                if (nrot.length == 2) {
                    sql.append("AND osoitenro BETWEEN ");
                    sql.append(nrot[0].replaceAll("\\D", ""));
                    sql.append(" AND ");
                    sql.append(nrot[1].replaceAll("\\D", ""));
                    sql.append(" ");
                }
            } else if (osoitenrot.indexOf(",") > 0) {
                sql.append("AND osoitenro IN (");
                sql.append(osoitenrot.replaceAll("[^\\d,]", ""));
                sql.append(") ");
            } else {
                sql.append("AND osoitenro = '");
                sql.append(escapeSql(osoitenrot));
                sql.append("' ");
            }
        }

        // Three or more digits are compared directly as a municipality number. Any other text is
        // matched with LIKE against both language names of the municipality.
        if (kunta != null && kunta.length() > 0) {
            if (isKuntanro(kunta)) {
                sql.append("AND kunta.kuntanro=");
                sql.append(kunta);
                sql.append(" ");
            } else {
                sql.append("AND tienimi.kuntanro IN (SELECT kuntanro FROM kunta");
                sql.append(" WHERE lower(nimi1) LIKE '");
                sql.append(escapeSql(kunta));
                sql.append("' OR lower(nimi2) LIKE '");
                sql.append(escapeSql(kunta));
                sql.append("') ");
            }
        }

        sql.append("ORDER BY tienimi.nimi, kunta.kuntanro, osoitepiste.osoitenro");

        return sql.toString();
    }

    /**
     * Groups by street and municipality and takes the lowest house number, so each street yields
     * one row. SkippingOsoiteRowHandler then looks up the location of that house number.
     */
    public String createNonNumberQuery(String osoite, String kunta) {
        osoite = osoite.toLowerCase();
        if (kunta != null) {
            kunta = kunta.toLowerCase();
        }

        StringBuffer sql = new StringBuffer();

        sql.append("SELECT tienimi.nimi, tienimi.kuntanro, kunta.nimi1, kunta.nimi2, tienimi.kielikoodi, min(osoitepiste.osoitenro) AS osoitenro, tienimi.tieref FROM tienimi ");
        sql.append("INNER JOIN osoitepiste ON osoitepiste.tieref = tienimi.tieref ");
        sql.append("INNER JOIN kunta ON kunta.kuntanro = tienimi.kuntanro ");
        sql.append("WHERE lower(tienimi.nimi) LIKE '");
        sql.append(escapeSql(osoite));
        sql.append("' ");

        if (kunta != null && kunta.length() > 0) {
            if (isKuntanro(kunta)) {
                sql.append("AND kunta.kuntanro = ");
                sql.append(kunta);
                sql.append(" ");
            } else {
                sql.append("AND tienimi.kuntanro IN (SELECT kuntanro FROM kunta");
                sql.append(" WHERE lower(kunta.nimi1) LIKE '");
                sql.append(escapeSql(kunta));
                sql.append("' OR lower(kunta.nimi2) LIKE '");
                sql.append(escapeSql(kunta));
                sql.append("') ");
            }
        }

        sql.append("GROUP BY tienimi.nimi, tienimi.kuntanro, tienimi.kielikoodi, kunta.nimi1, kunta.nimi2, tienimi.tieref ");
        sql.append("ORDER BY tienimi.nimi, kunta.nimi1");

        return sql.toString();
    }


    /**
     * Needs at least three digits and nothing else: "091" and "1234" match, but "91" and "09a" do
     * not.
     */
    protected boolean isKuntanro(String kunta) {
        return Pattern.matches("\\d\\d\\d+", kunta);
    }

    // Doubles single quotes for use inside an SQL string literal
    protected static String escapeSql(String value) {
        return value.replace("'", "''");
    }

}
