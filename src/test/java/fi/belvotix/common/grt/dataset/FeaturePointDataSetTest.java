/*
 * Exercises FeaturePointDataSet against the sample database through the jdbc:oracle URL: its main
 * output, tile indexing, nearest-point search across tile edges and tile overlap, plus how failed
 * searches are reported. Tests that insert rows delete them again on a fresh connection so the
 * shared sample data stays as the other tests expect.
 */
package fi.belvotix.common.grt.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fi.belvotix.tietovarasto.Hakutulos;
import fi.belvotix.tietovarasto.OsoitteistoHaku;
import fi.belvotix.tietovarasto.Paikannimihaku;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import oracle.jdbc.driver.OracleDriver;

import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/** Needs the sample database of stubs/db.sh. */
public class FeaturePointDataSetTest {

    static final String URL = "jdbc:oracle:thin:@localhost:1521:AITTA";

    private static Connection connect() throws SQLException {
        // Creating an instance loads OracleDriver, whose static block registers it with
        // DriverManager before getConnection looks for a driver.
        new OracleDriver();
        return DriverManager.getConnection(URL, "aittahaku", "aittahaku");
    }

    @Test
    public void mainPrintsTheFiveNearestAddressPoints() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            FeaturePointDataSet.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        // Each point line ends with its distance from 388428000, 953671000, in ascending order:
        // point 30 is 10000 off on both axes, giving 14142, and point 31 is 15000 and 5000 off,
        // giving 15811.
        assertEquals(String.format("3388428 6953671%n"
                + "30 3 388418000 953661000 3001 14142%n"
                + "31 4 388443000 953676000 3001 15811%n"
                + "29 2 388393000 953676000 3001 35355%n"
                + "32 5 388468000 953661000 3001 41231%n"
                + "28 1 388368000 953661000 3001 60827%n"), out.toString());
    }

    @Test
    public void indexPointSetFillsInAMissingTileSoThatTheSearchFindsThePoint() throws Exception {
        Connection con = connect();
        try {
            // The row is inserted with no tilenumber value, so the search can only find it once
            // indexPointSet has filled one in.
            con.createStatement().execute("INSERT INTO osoitepiste (id, osoitenro, tieref, sijainti) "
                    + "VALUES (99, 9, 3001, ROW(388428000, 953671000))");
            FeaturePointDataSet fpds = new FeaturePointDataSet(con, 2000000);
            fpds.indexPointSet("osoitepiste");
            Vector nearest = fpds.NearestPoints(388428000, 953671000, 1, 2000000, "osoitepiste", "sijainti", "x", "y", "id,osoitenro,tieref");
            assertEquals("99", ((String[]) nearest.get(0))[2]);
            // The point lies exactly on the search coordinates, so the entry at index 5 reads 0.
            assertEquals("0", ((String[]) nearest.get(0))[5]);
        } finally {
            // con is closed first and a new connection deletes the row, so the sample data stays
            // unchanged even when an assertion failed.
            con.close();
            Connection cleanup = connect();
            cleanup.createStatement().execute("DELETE FROM osoitepiste WHERE id = 99");
            cleanup.close();
        }
    }

    @Test
    public void aNearerPointInATileNotYetSearchedIsFound() throws Exception {
        Connection con = connect();
        try {
            // The search point is 100 m from the edge of its tile: the point in its tile is 500 m away, the one over the edge 150 m
            con.createStatement().execute("INSERT INTO osoitepiste (id, osoitenro, tieref, sijainti) "
                    + "VALUES (97, 1, 3001, ROW(389900000, 901500000)), (98, 2, 3001, ROW(390050000, 901000000))");
            // With the 2000000 given here the search point falls in column 194 and point 98 in
            // column 195, both in row 450, so tiles 483044 and 483045 by row * 1073 + column; the
            // search must reach the neighbouring tile to return 98.
            FeaturePointDataSet fpds = new FeaturePointDataSet(con, 2000000);
            fpds.indexPointSet("osoitepiste");
            // twice, as a second search on the same object must still have its connection
            for (int i = 0; i < 2; i++) {
                Vector nearest = fpds.NearestPoints(389900000, 901000000, 1, 2000000, "osoitepiste", "sijainti", "x", "y", "id,osoitenro,tieref");
                assertEquals("98", ((String[]) nearest.get(0))[2]);
            }
        } finally {
            con.close();
            Connection cleanup = connect();
            cleanup.createStatement().execute("DELETE FROM osoitepiste WHERE id IN (97, 98)");
            cleanup.close();
        }
    }

    @Test
    public void overlappedTilesCoverEveryRowOfTheBox() {
        // The box spans x 0 to 5000000 and y 1500000 to 2100000: columns 0 to 2 in rows 0 and 1,
        // and with 1073 tiles to a row the second row starts at 1073.
        HashSet tiles = new FeaturePointDataSet(null, 2000000).overlappedTiles(0, 1500000, 5000000, 2100000);
        assertEquals(new HashSet(Arrays.asList(0, 1, 2, 1073, 1074, 1075)), tiles);
    }

    @Test
    public void indexPointSetWritesTheTilesIntoTheTableItReads() throws Exception {
        Connection con = connect();
        try {
            Statement stmt = con.createStatement();
            // A temporary table disappears when con closes, so this test needs no cleanup.
            stmt.execute("CREATE TEMP TABLE kohde (id integer, sijainti piste, tilenumber integer)");
            stmt.execute("INSERT INTO kohde VALUES (1, ROW(388428000, 953671000), NULL)");
            new FeaturePointDataSet(con, 2000000).indexPointSet("kohde");
            ResultSet rs = stmt.executeQuery("SELECT kohde.tilenumber, osoitepiste.tilenumber FROM kohde, osoitepiste WHERE osoitepiste.id = 1");
            rs.next();
            // Tile of 388428000, 953671000: row 953671000 / 2000000 = 476, column 388428000 /
            // 2000000 = 194, and 476 * 1073 + 194 = 510942.
            assertEquals(510942, rs.getInt(1));
            // osoitepiste keeps its own tile number: indexing kohde writes only into kohde.
            assertEquals(382107, rs.getInt(2));
        } finally {
            con.close();
        }
    }

    @Test
    public void aFailedSearchThrowsInsteadOfGivingAShortList() throws Exception {
        Connection con = connect();
        try {
            // No table named eiole is expected, so the query must throw; fail() runs only if it
            // returns.
            new FeaturePointDataSet(con, 2000000).NearestPoints(0, 0, 1, 2000000, "eiole", "sijainti", "x", "y", "id");
            fail();
        } catch (SQLException expected) {
        } finally {
            con.close();
        }
    }

    @Test
    public void searchesWhoseDatabaseCannotBeReachedAnswerWithTheError() {
        DriverManagerDataSource source = new DriverManagerDataSource();
        source.setDriverClassName(OracleDriver.class.getName());
        source.setUrl(URL);
        // OracleDriver connects to the URL in this property, so every connection goes to port 1 on
        // localhost and is expected to fail.
        System.setProperty(OracleDriver.URL_PROPERTY, "jdbc:postgresql://localhost:1/aittahaku");
        try {
            OsoitteistoHaku osoitteet = new OsoitteistoHaku();
            osoitteet.setDataSource(source);
            Paikannimihaku nimet = new Paikannimihaku();
            nimet.setDataSource(source);
            // Both address paths, with and without a house number, and the place-name search must
            // report the failure inside the Hakutulos rather than throw.
            Hakutulos[] tulokset = {osoitteet.hae("Aurakatu", "3", null), osoitteet.hae("Aurakatu", null, null), nimet.hae("Hirv", null, null)};
            for (Hakutulos tulos : tulokset) {
                assertTrue(tulos.isError());
                assertTrue(tulos.getException() instanceof SQLException);
                assertEquals(0, tulos.getTulostenLkm());
            }
        } finally {
            // Cleared so later tests connect to the default URL again.
            System.clearProperty(OracleDriver.URL_PROPERTY);
        }
    }
}
