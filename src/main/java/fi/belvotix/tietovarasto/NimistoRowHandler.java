/*
 * Turns each query row into a Paikannimi with its Kunta, position and Paikkatyyppi, and collects
 * them in a list. A positive maxrows caps the list: later rows are skipped and only set the
 * more-results flag. If a Koodisto is set, the type's explanation in each of its languages is
 * copied from it; otherwise the type carries only its code. Unlike the address handlers, this
 * handler does not reproject the position.
 */
package fi.belvotix.tietovarasto;

import fi.belvotix.common.jdbc.JdbcTemplate;
import fi.belvotix.koodisto.KoodiArvo;
import fi.belvotix.koodisto.Koodisto;
import fi.belvotix.tietovarasto.nimisto.Paikannimi;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.LinkedList;
import java.util.List;

public class NimistoRowHandler implements JdbcTemplate.RowCallbackHandler {
  private List results;
  private Koodisto koodisto;
  private boolean moreResults;
  /**
   * resultCount counts added rows only; a maxrows of zero or less means no cap.
   */
  private int resultCount, maxrows;

  public NimistoRowHandler(int maxrows) {
    results = new LinkedList();
    moreResults = false;
    // maxrows < 0 unlimited results
    resultCount = 0;
    this.maxrows = maxrows;
  }

  public List getResults() {
    return results;
  }

  public void setKoodisto(Koodisto koodisto) {
    this.koodisto = koodisto;
  }

  public boolean hasMoreResults() {
    return moreResults;
  }

  public void processRow(ResultSet rs)
      throws SQLException {

    // Example with maxrows 50: rows 1 to 50 are added, and from row 51 on nothing is added but
    // moreResults becomes true.
    if ((maxrows > 0) && (resultCount >= maxrows)) {
      moreResults = true;
      return;
    }

    Paikannimi nimi = new Paikannimi();
    nimi.setId(rs.getString("id"));
    nimi.setNimi(rs.getString("nimi"));
    Kunta kunta = new Kunta();
    kunta.setKuntanro(rs.getString("kuntanro"));
    kunta.setNimi1(rs.getString("nimi1"));
    kunta.setNimi2(rs.getString("nimi2"));
    nimi.setKunta(kunta);
    // The stored values are shifted and scaled back as in the address handlers, so 953671000 gives
    // (6000000000 + 953671000) / 1000 = 6953671.0. Point holds ints, so setLocation rounds the
    // coordinates to whole numbers.
    Point2D p = new Point();
    p.setLocation((3000000000L + 
      ((BigDecimal)((Struct)rs.getObject("sijainti")).getAttributes()[0]).longValue()) / 1000.0,
             (6000000000L + ((BigDecimal)((Struct)rs.getObject("sijainti")).getAttributes()[1]).longValue()) /
             1000.0);
    nimi.setSijainti(p);
    String paikkatyyppikoodi = rs.getString("NR_paikkatyyppikoodi");
    Paikkatyyppi tyyppi = new Paikkatyyppi();
    tyyppi.setKoodi(paikkatyyppikoodi);

    if (koodisto != null) {
      // The code is looked up exactly as read from the row, and the explanation in each language
      // of the value is added to the type.
      KoodiArvo arvo = koodisto.getKoodiArvo(paikkatyyppikoodi);
      String kielet[] = arvo.getSelityksenKielet();
      for (int i = 0; i < kielet.length; i++) {
        tyyppi.addSelite(kielet[i], arvo.getSelitys(kielet[i]));
      }
    }
    nimi.setPaikkatyyppi(tyyppi);
    results.add(nimi);

    resultCount++;
  }

}
