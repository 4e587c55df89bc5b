/*
 * Checks the SQL that Paikannimihaku builds from name, municipality and type code, with and
 * without the ending wildcard.
 */
package fi.belvotix.tietovarasto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PaikannimihakuTest {

    private Paikannimihaku haku = new Paikannimihaku();

    @Test
    public void codeAndMunicipalityNumber() {
        // Arguments are name, municipality and type code; both filters are compared as quoted
        // strings, and a name already ending in % is kept as given.
        assertEquals("SELECT * from hakunimi INNER JOIN kunta ON kunta.kuntanro = hakunimi.kuntanro "
                + "WHERE lower(hakunimi.nimi) like lower('hirv%') AND NR_paikkatyyppikoodi = '210' "
                + "AND hakunimi.kuntanro = '729' ORDER BY hakunimi.nimi, hakunimi.kuntanro",
                haku.createQuery("hirv%", "729", "210"));
    }

    @Test
    public void municipalityNameWithAndWithoutEndingWildcard() {
        assertTrue(haku.createQuery("O'Hirv", "Saari", null).contains("like lower('O''Hirv') AND hakunimi.kuntanro IN (SELECT kuntanro FROM kunta WHERE "
                + "lower(nimi1) like lower('Saari') OR lower(nimi2) like lower('Saari'))ORDER BY"));
        // With the ending wildcard on, % is appended to name and municipality unless already
        // there, and an empty code adds no type filter.
        haku.setEndingWildCard(true);
        assertTrue(haku.createQuery("Hirv", "Saari", "").contains("like lower('Hirv%') AND hakunimi.kuntanro IN (SELECT kuntanro FROM kunta WHERE "
                + "lower(nimi1) like lower('Saari%') OR lower(nimi2) like lower('Saari%'))ORDER BY"));
        assertTrue(haku.createQuery("Hirv%", "Saari%", null).contains("like lower('Hirv%') AND hakunimi.kuntanro IN (SELECT kuntanro FROM kunta WHERE "
                + "lower(nimi1) like lower('Saari%') OR lower(nimi2) like lower('Saari%'))ORDER BY"));
    }
}
