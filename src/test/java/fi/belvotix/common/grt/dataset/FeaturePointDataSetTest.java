package fi.belvotix.common.grt.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fi.belvotix.tietovarasto.Hakutulos;
import fi.belvotix.tietovarasto.OsoitteistoHaku;
import fi.belvotix.tietovarasto.Paikannimihaku;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

import oracle.jdbc.driver.OracleDriver;

import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/** Needs the sample database of stubs/db.sh. */
public class FeaturePointDataSetTest {

    static final String URL = "jdbc:oracle:thin:@localhost:1521:AITTA";

    private static Connection connect() throws SQLException {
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
            con.createStatement().execute("INSERT INTO osoitepiste (id, osoitenro, tieref, sijainti) "
                    + "VALUES (99, 9, 3001, ROW(388428000, 953671000))");
            FeaturePointDataSet fpds = new FeaturePointDataSet(con, 2000000);
            fpds.indexPointSet("osoitepiste");
            Vector nearest = fpds.NearestPoints(388428000, 953671000, 1, 2000000, "osoitepiste", "sijainti", "x", "y", "id,osoitenro,tieref");
            assertEquals("99", ((String[]) nearest.get(0))[2]);
            assertEquals("0", ((String[]) nearest.get(0))[5]);
        } finally {
            Connection cleanup = connect();
            cleanup.createStatement().execute("DELETE FROM osoitepiste WHERE id = 99");
            cleanup.close();
        }
    }

    @Test
    public void searchesWhoseDatabaseCannotBeReachedAnswerWithTheError() {
        DriverManagerDataSource source = new DriverManagerDataSource();
        source.setDriverClassName(OracleDriver.class.getName());
        source.setUrl(URL);
        System.setProperty(OracleDriver.URL_PROPERTY, "jdbc:postgresql://localhost:1/aittahaku");
        try {
            OsoitteistoHaku osoitteet = new OsoitteistoHaku();
            osoitteet.setDataSource(source);
            Paikannimihaku nimet = new Paikannimihaku();
            nimet.setDataSource(source);
            Hakutulos[] tulokset = {osoitteet.hae("Aurakatu", "3", null), osoitteet.hae("Aurakatu", null, null), nimet.hae("Hirv", null, null)};
            for (Hakutulos tulos : tulokset) {
                assertTrue(tulos.isError());
                assertTrue(tulos.getException() instanceof SQLException);
                assertEquals(0, tulos.getTulostenLkm());
            }
        } finally {
            System.clearProperty(OracleDriver.URL_PROPERTY);
        }
    }
}
