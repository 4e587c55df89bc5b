/*
 * Checks the SQL text that OsoitteistoHaku builds, by substring, for the house-number,
 * municipality and quoting cases.
 */
package fi.belvotix.tietovarasto;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OsoitteistoHakuTest {

    private OsoitteistoHaku haku = new OsoitteistoHaku();

    @Test
    public void houseNumbersAsRangeListOrSingleNumber() {
        // A letter suffix is dropped from a range, so 10a-14 becomes BETWEEN 10 AND 14, and the
        // street name is lower-cased with no added wildcard.
        assertTrue(haku.createQuery("Aurakatu", "10a-14", null).contains("WHERE lower(nimi) LIKE 'aurakatu' AND osoitenro BETWEEN 10 AND 14 ORDER BY"));
        // Spaces are removed from a list, while a single number stays a quoted string.
        assertTrue(haku.createQuery("Aurakatu", "1, 3,5", null).contains("AND osoitenro IN (1,3,5) ORDER BY"));
        assertTrue(haku.createQuery("Aurakatu", "3", null).contains("AND osoitenro = '3' ORDER BY"));
    }

    @Test
    public void municipalityByNumberOrByName() {
        // 853 is compared with kuntanro directly, while Åbo is looked up in both name columns of
        // kunta.
        assertTrue(haku.createQuery("Aurakatu", "3", "853").endsWith("AND kunta.kuntanro=853 ORDER BY tienimi.nimi, kunta.kuntanro, osoitepiste.osoitenro"));
        assertTrue(haku.createQuery("Aurakatu", "3", "Åbo").contains("AND tienimi.kuntanro IN (SELECT kuntanro FROM kunta WHERE lower(nimi1) LIKE 'åbo' OR lower(nimi2) LIKE 'åbo') ORDER BY"));
        assertTrue(haku.createNonNumberQuery("Aurakatu", "853").contains("WHERE lower(tienimi.nimi) LIKE 'aurakatu' AND kunta.kuntanro = 853 GROUP BY"));
        assertTrue(haku.createNonNumberQuery("Aurakatu", "Turku").contains("WHERE lower(kunta.nimi1) LIKE 'turku' OR lower(kunta.nimi2) LIKE 'turku') GROUP BY"));
    }

    @Test
    public void quoteInANameIsDoubled() {
        // Each single quote is doubled inside the literals, in street, house number and
        // municipality alike.
        assertTrue(haku.createQuery("O'Neillinkatu", "3'", "Tu'rku").contains("LIKE 'o''neillinkatu' AND osoitenro = '3''' AND tienimi.kuntanro IN (SELECT kuntanro FROM kunta WHERE lower(nimi1) LIKE 'tu''rku'"));
        assertTrue(haku.createNonNumberQuery("O'Neillinkatu", "Tu'rku").contains("LIKE 'o''neillinkatu' AND tienimi.kuntanro IN (SELECT kuntanro FROM kunta WHERE lower(kunta.nimi1) LIKE 'tu''rku'"));
    }
}
