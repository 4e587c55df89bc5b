/*
 * Loads one named code set from the koodisto table into a Koodisto, one row per code and language;
 * setDataSource must be called before getKoodisto.
 */
package fi.belvotix.koodisto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Lukee koodistot tietokannan koodisto-taulusta.
 */
public class KoodistoPalvelu {

  protected DataSource source;

  public void setDataSource(DataSource source) {
    this.source = source;
  }

  public Koodisto getKoodisto(String nimi) {
    Koodisto koodisto = new Koodisto();
    Connection con = null;
    try {
      con = source.getConnection();
      // Ordering by kieli makes each code's languages arrive, and so be kept, in sorted order; a
      // name with no rows yields an empty Koodisto.
      PreparedStatement smnt = con.prepareStatement(
          "SELECT koodi, kieli, selitys FROM koodisto WHERE koodisto = ? ORDER BY koodi, kieli");
      smnt.setString(1, nimi);
      ResultSet rs = smnt.executeQuery();
      while (rs.next()) {
        koodisto.addSelitys(rs.getString("koodi"), rs.getString("kieli"), rs.getString("selitys"));
      }
      rs.close();
      smnt.close();
    } catch (SQLException e) {
      throw new IllegalStateException("Koodiston " + nimi + " haku epäonnistui", e);
    } finally {
      // A failure to close is ignored so it cannot replace the result or the exception already
      // thrown.
      if (con != null) {
        try {
          con.close();
        } catch (SQLException e) { }
      }
    }
    return koodisto;
  }
}
