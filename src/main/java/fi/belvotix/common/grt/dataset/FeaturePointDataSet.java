/*
 * Finds the rows of a database table nearest to a query point by splitting the plane into square
 * tiles, whose numbers are stored in each row's TILENUMBER column. indexPointSet fills in missing
 * tile numbers. NearestPoints then reads tile by tile, starting with the query point's tile and
 * widening the searched square until the kept points are the nearest or the widening passes
 * maxDistance. Both methods share one connection and the tile size given at construction, so rows
 * must be indexed with the same tile size that searches use. main runs one search as a test.
 */
package fi.belvotix.common.grt.dataset;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class FeaturePointDataSet {

  /**
   * Shared by every query and update; NearestPoints closes it when a query fails.
   */
  private Connection conn;

  /**
   * Number of tiles that fit across the int range, used as the row stride in tile numbers.
   */
  private int nVerticalSquares;
  private int squareSize;

  /**
   * A tile size of zero makes the division throw ArithmeticException; with 2000000,
   * nVerticalSquares is 2147483647 / 2000000 = 1073.
   */
  public FeaturePointDataSet(Connection dbConnection, int meters) {
    squareSize = meters;
    nVerticalSquares = Integer.MAX_VALUE / meters;
    this.conn = dbConnection;    
  }

  // ruudun numero koordinaatille
  public int tileForCoordinate(int xg, int yg) {
    // Row index times the stride plus column index. Example with tile size 2000000: (388428000,
    // 953671000) gives row 476 and column 194, so tile 1073 * 476 + 194 = 510942. Integer division
    // truncates toward zero, so small negative and small positive coordinates share row or column
    // 0.
    return nVerticalSquares * (yg / squareSize) + (xg / squareSize);
  }

  /**
   * Returns, as Integer objects, the numbers of the tiles touched by the rectangle from (x1, y1)
   * to (x2, y2), assuming x1 <= x2 and y1 <= y2; the HashSet drops tiles that are hit more than
   * once.
   */
  public HashSet overlappedTiles(int x1, int y1, int x2, int y2) {
    // laskee ruudut topleft ja bottom right kulmista
    HashSet tiles = new HashSet();
    for (int y = y1; y < y2; y += squareSize) {
      for (int x = x1; x < x2; x += squareSize) {
        tiles.add(new Integer(tileForCoordinate(x, y)));
      }
      // Adds the column holding x2 in this row, which the step may jump past: with tile size
      // 2000000, x1 = 1900000 and x2 = 2100000, the loop sees only column 0 and this line adds
      // column 1.
      tiles.add(new Integer(tileForCoordinate(x2, y)));
    }
    // Bottom row at y2, which the row loop may likewise have stepped over.
    for (int x = x1; x < x2; x += squareSize) {
      tiles.add(new Integer(tileForCoordinate(x, y2)));
    }
    // Corner tile; also the only tile when the rectangle is a single point.
    tiles.add(new Integer(tileForCoordinate(x2, y2)));
    return tiles;
  }

  /**
   * Parametrit:
   *   int x hakupisteen x-koordinaatti
   *   int y hakupisteen y-koordinaatti
   *   int nPoints löydettävien lähimpien pisteiden maksimimäärä
   *   int maxDistance sallittu maksimietäisyys
   *   String featureTableName tietokantataulun nimi, joka sisältää 
   *     haettavat pisteet. 
   *   String featurePointTypeName Tietokantataulusta haettavan sarakkeen nimi, 
   *     joka sisältää koordinaatit Struct-muodossa.
   *   String featureXcolumnName Sarakkeen nimi, joka sisältää kohteen X-koordinaatin.
   *   String featureYcolumnName Sarakkeen nimi, joka sisältää kohteen Y-koordinaatin.
   *   String featureAdditionalColumns Niiden sarakkeiden nimet, jotka 
   *     halutaan mukaan tuloksiin.
   */
  public Vector NearestPoints(int x, int y, int nPoints, int maxDistance,  
                              String featureTableName, String featurePointTypeName, 
                              String featureXcolumnName, String featureYcolumnName, 
                              String featureAdditionalColumns) throws SQLException {
    // Pending tiles for this round and tiles already read; a tile moves from the first set to the
    // second once read, so no tile is queried twice.
    HashSet haettavatRuudut = new HashSet();
    HashSet haetutRuudut = new HashSet();
    // Kept results, sorted by ascending distance and never longer than nPoints; each entry is a
    // String array holding x, y, the additional columns in order, then the distance as text.
    Vector features = new Vector();
    // Count of blind widenings made while fewer than nPoints points are known; each one adds one
    // tile size to the half-width of the square.
    int nExtension = 0;
    // With an empty point type name the X and Y columns are selected separately; otherwise the
    // single struct column is selected.
    String coordinateColumns = featurePointTypeName.length() == 0 ? featureXcolumnName+","+featureYcolumnName : featurePointTypeName;  
    
    haettavatRuudut.add(new Integer(this.tileForCoordinate(x, y)));      

    try {
      do {
        // käy läpi kaikki ruudut, joista tietueita ei ole vielä haettu 
        Iterator ruudut = haettavatRuudut.iterator(); 
        while (ruudut.hasNext()) {
          // Hae tietueet.

          Statement stmt = conn.createStatement();                
                 
          String s = "SELECT "+coordinateColumns+","+featureAdditionalColumns+" FROM "+featureTableName+
                     " WHERE TILENUMBER = "+ruudut.next();  
                                                                             
          ResultSet rs = stmt.executeQuery(s);
          int nColumns = rs.getMetaData().getColumnCount();                     
          int nFields = 0;
          
          while (rs.next()) {            
            int i = 0;
            int j = 0;
            String[] feature;
            // Kohteen muodostaminen
            if (featurePointTypeName.length() == 0) {
              // Separate-column case: columns 1 and 2 are x and y, column k (k >= 3) goes to index
              // k - 1, and the extra last slot holds the distance; for x,y,id the array is [x, y,
              // id, distance].
              nFields = nColumns+1;
              feature = new String[nFields];
              feature[0] = rs.getString(1);
              feature[1] = rs.getString(2);
              i = 3;
              j = 1;
            } else {
              // Struct case: the first two attributes are x and y, column k (k >= 2) goes to index
              // k, and the last slot holds the distance; for sijainti,id the array is also [x, y,
              // id, distance].
              nFields = nColumns+2;
              feature = new String[nFields];
              Struct sijainti = (Struct)rs.getObject(1); 
              feature[0] = ((BigDecimal)sijainti.getAttributes()[0]).toString();
              feature[1] = ((BigDecimal)sijainti.getAttributes()[1]).toString();
              i = 2;
              j = 0;
            }

            for (; i <= nColumns; i++) {
              feature[i-j] = rs.getString(i);
            }                        

            // pisteen etäisyys hakupisteestä
            double dx = Math.abs(x-Integer.parseInt(feature[0]));
            double dy = Math.abs(y-Integer.parseInt(feature[1]));
            int d = (int)Math.sqrt((dx*dx+dy*dy));
            feature[nFields-1] = Integer.toString(d);
    
            i = 0;
            boolean inserted = false;
            // Insertion step: the new point goes before the first kept point that is strictly
            // farther, so equal distances keep the order in which rows were read.
            Enumeration fenum = features.elements();
            while (fenum.hasMoreElements()) { 
              String[] currentFeature = (String[]) fenum.nextElement();         
              
              // lisätään kohde etäisyysjärjestykseen
              if (Integer.parseInt(currentFeature[nFields-1])>Integer.parseInt(feature[nFields-1])) {
                features.add(i, feature);
                inserted = true;
                break;
              }
              i++;
            }
            
            // Here i equals the list size, so a point farther than every kept point is appended
            // only while the list has room.
            if (!inserted && i < nPoints) {
              features.add(feature);    
            }
            // Inserting into a full list makes it one too long; dropping the last entry discards
            // the farthest point.
            if (features.size() > nPoints) {
              features.remove(features.size()-1);
            }          
          }
          
          rs.close();
          stmt.close();
        }
        // Moving this round's tiles to the fetched set before computing the next square keeps them
        // from being queued again.
        haetutRuudut.addAll(haettavatRuudut);
        haettavatRuudut.clear();
        // tarvitaanko kehystys?
        int dx, dy;
        // Example: with nPoints 5 and the fifth point at distance 1500, the tiles overlapping the
        // square from x - 1500 to x + 1500 (and the same in y) are considered next.
        if (features.size() == nPoints) {
          String[] feature = (String[])features.lastElement();          
          // lähempiä pisteitä voi olla koko etäisyyden päässä kumpaankin suuntaan
          dx = dy = Integer.parseInt(feature[feature.length-1]);
        } else {
          // With too few points the square grows blindly by one tile size per round. Once the
          // width would exceed maxDistance it becomes 0, so only the already fetched query tile is
          // considered and the loop ends. With tile size and maxDistance both 2000000, round one
          // widens to 2000000, and round two would need 4000000, so the search stops.
          nExtension++;
          dx = dy = squareSize*nExtension <= maxDistance ? squareSize*nExtension : 0;
        }

        // Only tiles not yet read are queued. The search ends after a round that queues none,
        // which with a full list happens once the square around the farthest kept point covers
        // only fetched tiles.
        Iterator ra = overlappedTiles(x-dx, y-dy, x+dx, y+dy).iterator();        
        while (ra.hasNext()) {
          Integer tile = (Integer)ra.next();        
          if (!haetutRuudut.contains(tile)) haettavatRuudut.add(tile);
        }
      } while (!haettavatRuudut.isEmpty());
      return features;
    } catch (Exception e) {

      // On any failure the shared connection is closed before the exception is rethrown, so this
      // instance cannot run further queries.
      if (conn != null) {
        try {
          conn.close();
        }
        catch (SQLException ec) {
        }
      }
      throw e;
    }
  }

  /**
   * Assigns tile numbers to rows whose TILENUMBER is NULL, taking the position from the first two
   * attributes of the SIJAINTI struct and updating each row by its ID. Rows that already have a
   * number are skipped, so a rerun handles only new rows, and the numbers use this instance's tile
   * size.
   */
  public void indexPointSet(String featureTableName) throws SQLException {
    PreparedStatement psUpdate = null;
    Statement stmt = null;
    try {  
      psUpdate = conn.prepareStatement("UPDATE "+featureTableName+" SET TILENUMBER=? WHERE ID=?");            
      stmt = conn.createStatement();      
      ResultSet rs = stmt.executeQuery("SELECT ID,SIJAINTI,TILENUMBER FROM "+featureTableName+" WHERE TILENUMBER IS NULL");                       
      while (rs.next()) {          
        Struct sijainti = (Struct)rs.getObject("SIJAINTI");
        // intValue drops any fractional part of the stored coordinates.
        int x = ((BigDecimal)sijainti.getAttributes()[0]).intValue();
        int y = ((BigDecimal)sijainti.getAttributes()[1]).intValue();
        psUpdate.setInt(1, tileForCoordinate(x, y));        
        psUpdate.setInt(2, rs.getInt(1));
        psUpdate.execute();
      }                         
    } finally {
      if (psUpdate != null) psUpdate.close();
      // Closing the query statement also closes its result set.
      if (stmt != null) stmt.close();
    }
  }

    // testausohjelma
    public static void main(String[] args) throws ClassNotFoundException, SQLException
    {
        String coordinates = "3388428 6953671";
         
        System.out.println(coordinates.substring(0, coordinates.indexOf(' '))+" "+coordinates.substring(coordinates.indexOf(' ')+1));                      
          // Luodaan yhteys testitietokantaan
          Class.forName("oracle.jdbc.driver.OracleDriver");
          Connection connection = 
              DriverManager.getConnection( "jdbc:oracle:thin:@db.example:1521:AITTAKEH",
                                           "db_user", 
                                           "<password>");
          FeaturePointDataSet fpds = new FeaturePointDataSet(connection, 2000000);
      
          // The coordinates are shifted and scaled into int range: (3388428 - 3000000) * 1000 =
          // 388428000 and (6953671 - 6000000) * 1000 = 953671000.
          Vector osoitteet = fpds.NearestPoints((int)((Long.parseLong("3388428")-3000000L)*1000L), (int)((Long.parseLong("6953671")-6000000L)*1000L), 
                                 5, 2000000, "osoitepiste", "sijainti", "x", "y", "id,osoitenro,tieref");
          Enumeration osoiteEnum = osoitteet.elements();
          while (osoiteEnum.hasMoreElements()) {
            String osoite[] = (String[])osoiteEnum.nextElement();
            // Prints id and osoitenro, then x and y, then tieref and the distance, following the
            // result array layout.
            System.out.println(osoite[2]+" "+osoite[3]+" "+osoite[0]+" "+osoite[1]+" "+osoite[4]+" "+osoite[5]);
          }
    }
  
}
