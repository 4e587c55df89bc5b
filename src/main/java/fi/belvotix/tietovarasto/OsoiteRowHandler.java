/*
 * Turns each query row into an Osoite with name, number, language code, id, tieref, Kunta and a
 * position reprojected from the stored coordinates, and collects them in a list. A positive
 * maxrows caps the list: rows after the cap are skipped and only set the more-results flag, so
 * hasMoreResults tells whether the query returned more rows than the cap.
 */
package fi.belvotix.tietovarasto;

import fi.belvotix.common.grt.projections.ProjectionTransform;
import fi.belvotix.tietovarasto.osoitteisto.Osoite;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.LinkedList;
import java.util.List;

/**
 * Katuosoitteiden rivinkäsittely.
 */
public class OsoiteRowHandler implements AittaRowCallBackHandler {
  private List results;
  private boolean moreResults;
  /**
   * resultCount counts added rows; a maxrows of zero or less means no cap.
   */
  private int resultCount = 0, maxrows;

  public OsoiteRowHandler(int maxrows) {
    results = new LinkedList();
    this.maxrows = maxrows;
  }

  public List getResults() {
    return results;
  }

  public boolean hasMoreResults() {
    return moreResults;
  }

  public void processRow(ResultSet rs)
      throws SQLException {

    if ((maxrows > 0) && (resultCount >= maxrows)) {
      moreResults = true;
      return;
    }

    Osoite osoite = new Osoite();
    osoite.setNimi(rs.getString("nimi"));
    osoite.setOsoitenro(rs.getInt("osoitenro"));
    osoite.setKielikoodi(rs.getInt("kielikoodi"));
    osoite.setId(rs.getString("id"));
    osoite.setTieref(rs.getString("tieref"));
    ProjectionTransform ykj_to_euref = new ProjectionTransform("NLSFI:ykj", "NLSFI:euref");
    double pykj[] = new double[2];
    double peuref[] = new double[2];

    // Stored ints are shifted and scaled back before reprojection: 388428000 gives (3000000000 +
    // 388428000) / 1000 = 3388428.0.
    pykj[0] = (3000000000L + 
      ((BigDecimal)((Struct)rs.getObject("sijainti")).getAttributes()[0]).longValue()) / 1000.0;
    pykj[1] = (6000000000L + 
      ((BigDecimal)((Struct)rs.getObject("sijainti")).getAttributes()[1]).longValue()) / 1000.0;

    ykj_to_euref.transform(pykj, peuref);

    // Point holds ints, so the reprojected coordinates are rounded to whole numbers.
    Point2D p = new Point();
    p.setLocation(peuref[0], peuref[1]);
    osoite.setSijainti(p);

    Kunta kunta = new Kunta();
    kunta.setKuntanro(rs.getString("kuntanro"));
    kunta.setNimi1(rs.getString("nimi1"));
    kunta.setNimi2(rs.getString("nimi2"));
    osoite.setKunta(kunta);
    results.add(osoite);
    resultCount++;
  }
}
