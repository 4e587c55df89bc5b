/*
 * Searches place names in the hakunimi table joined to kunta. The parameter-based search turns the
 * user wildcards "*" and "?" into SQL "%" and "_" in the name and in a municipality name, but not
 * in a municipality number. It then builds the query and reads it with a NimistoRowHandler that is
 * given the "hakunimiluokka" code list. setDataSource and setKoodisto must be called before
 * searching.
 */
package fi.belvotix.tietovarasto;

import fi.belvotix.common.jdbc.JdbcTemplate;
import fi.belvotix.koodisto.Koodisto;
import fi.belvotix.koodisto.KoodistoPalvelu;

import java.sql.SQLException;
import java.util.regex.Pattern;

import javax.sql.DataSource;

public class Paikannimihaku implements AittaHakuPalvelu {

    /**
     * When true, "%" is added to the name pattern, and to both municipality-name patterns, unless
     * the pattern already ends with one. This turns "Oulu" into the prefix search "Oulu%".
     */
    private boolean endingWildCard = false;
    protected static final String KOODISTO_NIMI  = "hakunimiluokka";

    protected JdbcTemplate tmpl;
    protected DataSource source;
    protected int maxrows;
    protected Koodisto koodisto;

    public Paikannimihaku() {
    }

    public void setDataSource(DataSource source) {
        this.source = source;
    }

    public void setMaxRows(int rows) {
        maxrows = rows;
    }

    public void setEndingWildCard(boolean onoff) {
        endingWildCard = onoff;
    }

    public Hakutulos hae(HakuParametrit params) {
        String kunta = params.getKuntanro();

        if (kunta == null) {
            kunta = params.getKunta();
            if (kunta != null) {
                kunta = kunta.replaceAll("\\*", "%");
                kunta = kunta.replaceAll("\\?", "_");
            }
        }

        String hakunimi = params.getHakunimi();

        // A null search name throws NullPointerException here, because the wildcard replacement
        // runs without a null check.
        hakunimi = hakunimi.replaceAll("\\*", "%");
        hakunimi = hakunimi.replaceAll("\\?", "_");

        return hae(hakunimi, kunta, params.getKoodi());
    }
	
    public void setKoodisto(KoodistoPalvelu koodisto) {
        this.koodisto = koodisto.getKoodisto(KOODISTO_NIMI);
    }

    public Hakutulos hae(String hakunimi, String kunta, String koodi) {
        NimistoRowHandler handler = new NimistoRowHandler(maxrows);
        handler.setKoodisto(koodisto);
        HakutulosImpl tulokset = new HakutulosImpl();
        String sql = createQuery(hakunimi, kunta, koodi);

        try {

            tmpl = new JdbcTemplate(source);

            // A row limit is set only for a positive maxrows, and one extra row is requested so
            // the handler can report that more rows existed. With the default of 0, no limit is
            // set.
            if (maxrows > 0) {
                tmpl.setMaxrows(maxrows + 1);
            }

            tmpl.query(sql, handler);

            tulokset.setTulokset(handler.getResults());

        } catch (SQLException sqle) {
            tulokset.setError(true);
            tulokset.setException(sqle);
        }

        // The overflow flag is copied even after an SQL error, so it reflects only the rows read
        // before the failure.
        tulokset.setMaxRowsExceeded(handler.hasMoreResults());

        return tulokset;

    }

    /**
     * Wrapping both sides in lower() makes every name comparison case-insensitive. The place-type
     * code is compared as a quoted string. A municipality of three or more digits is compared as a
     * quoted number; any other value is matched against either language name.
     */
    protected String createQuery(String hakunimi, String kunta, String koodi) {
        StringBuffer sql = new StringBuffer();

        sql.append("SELECT * from hakunimi ");
        sql.append("INNER JOIN kunta ON kunta.kuntanro = hakunimi.kuntanro ");
        sql.append("WHERE lower(hakunimi.nimi) like lower('");
        sql.append(escapeSql(hakunimi));
        if (endingWildCard && !hakunimi.endsWith("%")) {
            sql.append("%') ");
        } else {
            sql.append("') ");
        }
	

        if (koodi != null && koodi.length() > 0) {
            sql.append("AND NR_paikkatyyppikoodi = '");
            sql.append(escapeSql(koodi));
            sql.append("' ");
        }

        if (kunta != null && kunta.length() > 0) {
            if (isKuntanro(kunta)) {
                sql.append("AND hakunimi.kuntanro = '");
                sql.append(kunta);
                sql.append("' ");
            } else {
                sql.append("AND hakunimi.kuntanro IN (SELECT kuntanro FROM kunta WHERE ");
                sql.append("lower(nimi1) like lower('");
                sql.append(escapeSql(kunta));
                if (endingWildCard && !kunta.endsWith("%")) {
                    sql.append("%");
                    sql.append("') OR lower(nimi2) like lower('");
                    sql.append(escapeSql(kunta));
                    sql.append("%");
                } else {
                    sql.append("') OR lower(nimi2) like lower('");
                    sql.append(escapeSql(kunta));
                }
                sql.append("'))");
            }
        }

        sql.append("ORDER BY hakunimi.nimi, hakunimi.kuntanro");
        return sql.toString();
    }

    /**
     * Needs at least three digits and nothing else: "091" matches, but "91" does not.
     */
    protected boolean isKuntanro(String kunta) {
        return Pattern.matches("\\d\\d\\d+", kunta);
    }

    // Doubles single quotes for use inside an SQL string literal
    protected static String escapeSql(String value) {
        return value.replace("'", "''");
    }

}
