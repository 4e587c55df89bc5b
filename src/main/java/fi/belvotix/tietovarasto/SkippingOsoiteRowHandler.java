/*
 * Reads rows from the grouped name-only address query. Each row becomes an Osoite with the name,
 * the lowest house number, the language, the street reference and the municipality. A prepared
 * statement on the handler's own connection then fetches the point id and the YKJ location for
 * that number and street, and converts the location to EUREF. The connection is opened in the
 * constructor and closed in getResults, so getResults should be called once, after all rows.
 */
package fi.belvotix.tietovarasto;

import fi.belvotix.common.grt.projections.ProjectionTransform;
import fi.belvotix.tietovarasto.osoitteisto.Osoite;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.LinkedList;
import java.util.List;

import javax.sql.DataSource;

public class SkippingOsoiteRowHandler implements AittaRowCallBackHandler {

    private List results;
    private boolean moreResults;
    private int resultCount = 0;
    private int maxrows;

    private Connection con;
    private PreparedStatement prepSmnt;


    /**
     * Opening the connection here means a failed connection throws before any query runs, which
     * leaves the caller's handler null.
     */
    public SkippingOsoiteRowHandler(DataSource source, int maxrows) throws SQLException {
        con = source.getConnection();
        prepSmnt = con.prepareStatement("SELECT id, sijainti FROM osoitepiste WHERE osoitenro = ? AND tieref = ?");

        results = new LinkedList();
        this.maxrows = maxrows;
    }

    public List getResults() {

        try {
            prepSmnt.close();
            con.close();
        } catch (SQLException e) { }

        return results;
    }

    public boolean hasMoreResults() {
        return moreResults;
    }


    public void processRow(ResultSet rs) throws SQLException {

        /* Rows beyond maxrows are only flagged, not kept */
        if (resultCount >= maxrows) {
            moreResults = true;
            return;
        }

        Osoite osoite = new Osoite();

        osoite.setNimi(rs.getString("nimi"));
        osoite.setOsoitenro(rs.getInt("osoitenro"));
        osoite.setKielikoodi(rs.getInt("kielikoodi"));
        osoite.setTieref(rs.getString("tieref"));

        Kunta kunta = new Kunta();
        kunta.setKuntanro(rs.getString("kuntanro"));
        kunta.setNimi1(rs.getString("nimi1"));
        kunta.setNimi2(rs.getString("nimi2"));
        osoite.setKunta(kunta);

        // The same prepared statement is rebound and rerun for every row. The house number and
        // street reference are bound as strings.
        prepSmnt.setString(1, rs.getString("osoitenro"));
        prepSmnt.setString(2, rs.getString("tieref"));
        ResultSet set = prepSmnt.executeQuery();

        // Only the first matching point is used. If there is none, the address is still added, but
        // without an id or location.
        if (set.next()) {

            double [] pykj = new double[2];
            double [] peuref = new double[2];

            ProjectionTransform ykj_to_euref =
                    new ProjectionTransform("NLSFI:ykj", "NLSFI:euref");
            // The stored coordinates are offsets: a stored 385000000 plus 3000000000, divided by
            // 1000, gives the YKJ value 3385000.0. This reverses the shift applied in the
            // nearest-address search.
            pykj[0] = (3000000000L + (((BigDecimal) ((Struct) set.getObject("sijainti")).getAttributes()[0]).longValue())) / 1000.0;
            pykj[1] = (6000000000L + (((BigDecimal) ((Struct) set.getObject("sijainti")).getAttributes()[1]).longValue())) / 1000.0;
            ykj_to_euref.transform(pykj, peuref);

            // java.awt.Point holds integers, so setLocation rounds the EUREF coordinates to whole
            // units.
            Point2D p = new Point();
            p.setLocation(peuref[0], peuref[1]);

            osoite.setSijainti(p);
            osoite.setId(set.getString("id"));
        }

        results.add(osoite);
        resultCount++;

    }

}
