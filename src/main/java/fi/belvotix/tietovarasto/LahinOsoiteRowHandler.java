/*
 * Builds one Osoite per row by combining a preset array, given through setData, with the row's
 * nimi and kielikoodi columns, and converts the array's coordinates to the target projection. The
 * array follows the layout that FeaturePointDataSet.NearestPoints returns for the additional
 * columns id,osoitenro,tieref: x, y, id, osoitenro, tieref. setData must be called before
 * processRow, and the same array is reused for every row until it is replaced.
 */
package fi.belvotix.tietovarasto;

import fi.belvotix.common.grt.projections.ProjectionTransform;
import fi.belvotix.tietovarasto.osoitteisto.Osoite;

import java.awt.geom.Point2D;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * Lähimmän osoitteen hakutulosten rivinkäsittely.
 */
public class LahinOsoiteRowHandler implements AittaRowCallBackHandler {

    private String[] rowData;
    private List results = new LinkedList();

    /**
     * No row limit is applied here, so this always reports false.
     */
    public boolean hasMoreResults() {
        return false;
    }

    public List getResults() {
        return results;
    }

    /**
     * Asettaa rivin koordinaatit, tunnisteen, osoitenumeron ja tieviitteen.
     * @param row
     */
    public void setData(String[] row) {
        this.rowData = row;
    }

    public void processRow(ResultSet rs)
            throws SQLException {

        Osoite os = new Osoite();
        os.setId(rowData[2]);
        os.setOsoitenro(Integer.parseInt(rowData[3]));
        os.setTieref(rowData[4]);
        os.setNimi(rs.getString("nimi"));
        os.setKielikoodi(rs.getInt("kielikoodi"));
        ProjectionTransform ykj_to_euref = new ProjectionTransform("NLSFI:ykj", "NLSFI:euref");
        double pykj[] = new double[2];
        double peuref[] = new double[2];

        // Undoes the shift and scaling of the stored ints: 388428000 gives (3000000000 +
        // 388428000) / 1000 = 3388428.0. The long constant keeps the sum from overflowing int.
        pykj[0] = (3000000000L + Integer.parseInt(rowData[0])) / 1000.0;
        pykj[1] = (6000000000L + Integer.parseInt(rowData[1])) / 1000.0;

        ykj_to_euref.transform(pykj, peuref);

        Point2D p = new Point2D.Double();
        p.setLocation(peuref[0], peuref[1]);
        os.setSijainti(p);
        results.add(os);
    }
}
