/*
 * Checks how HakuParametrit splits an address into street and house numbers and turns search words
 * into LIKE patterns; with the boolean argument true, words without a house number gain an ending
 * %.
 */
package fi.belvotix.tietovarasto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.apache.cocoon.environment.Request;
import org.junit.Test;

public class HakuParametritTest {

    /**
     * Mocks a request from name, value pairs; any other parameter reads null, as Mockito returns
     * by default. HakuValidatorActionTest uses it too.
     */
    public static Request request(String... nameValues) {
        Request req = mock(Request.class);
        for (int i = 0; i < nameValues.length; i += 2) {
            when(req.getParameter(nameValues[i])).thenReturn(nameValues[i + 1]);
        }
        return req;
    }

    @Test
    public void numberInTheAddressWinsOverOsoitenrot() {
        // House numbers written in osoite are used and the osoitenrot parameter is ignored.
        HakuParametrit params = new HakuParametrit(request("osoite", "Aurakatu 3-5", "osoitenrot", "7"), true);
        assertEquals("Aurakatu", params.getOsoite());
        assertEquals("3-5", params.getOsoitenrot());
    }

    @Test
    public void osoitenrotParameterWhenTheAddressHasNoNumber() {
        HakuParametrit params = new HakuParametrit(request("osoite", "Aurakatu", "osoitenrot", "1,3"), true);
        assertEquals("Aurakatu", params.getOsoite());
        assertEquals("1,3", params.getOsoitenrot());

        // an empty field counts as no numbers
        params = new HakuParametrit(request("osoite", "Aurakatu", "osoitenrot", ""), true);
        assertEquals("Aurakatu%", params.getOsoite());
        assertNull(params.getOsoitenrot());

        params = new HakuParametrit(request("osoite", "Aurakatu"), true);
        // With no number a trailing % is added to the street, so Aurakatu matches any name that
        // starts with it.
        assertEquals("Aurakatu%", params.getOsoite());
        assertNull(params.getOsoitenrot());
    }

    @Test
    public void wildcards() {
        HakuParametrit params = new HakuParametrit(request("osoite", "Au%ra*;", "nimi", "Hirv*;", "kunta", "Tur"), false);
        // Here * becomes %, a typed % and the ; are dropped, and with false no % is added to Tur.
        assertEquals("Aura%", params.getOsoite());
        assertEquals("Hirv%", params.getHakunimi());
        assertEquals("Tur", params.getKunta());

        params = new HakuParametrit(request("osoite", "Aurakatu 3", "nimi", "Hirv", "kunta", "Tur*"), true);
        assertEquals("Aurakatu", params.getOsoite());
        assertEquals("Hirv%", params.getHakunimi());
        assertEquals("Tur%", params.getKunta());
    }
}
