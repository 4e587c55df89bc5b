/*
 * Checks the two validators and the action that picks between them by hakutapa: a refused request
 * yields null and an error code set as a request attribute, an accepted one a map of trimmed
 * values.
 */
package fi.belvotix.vespa.cocoon.acting;

import static fi.belvotix.tietovarasto.HakuParametritTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;

import fi.belvotix.tietovarasto.OsoiteValidator;
import fi.belvotix.tietovarasto.PaikannimiValidator;

import java.util.Collections;
import java.util.Map;

import org.apache.cocoon.environment.ObjectModelHelper;
import org.apache.cocoon.environment.Request;
import org.junit.Test;

public class HakuValidatorActionTest {

    /**
     * Only the object model is given, holding the mocked request under REQUEST_OBJECT; the other
     * arguments are null.
     */
    private Map act(Request req) throws Exception {
        return new HakuValidatorAction().act(null, null,
                Collections.singletonMap(ObjectModelHelper.REQUEST_OBJECT, req), null, null);
    }

    @Test
    public void osoiteValidatorErrorsAndValues() {
        Request req = request("osoite", " ; ");
        assertNull(new OsoiteValidator().validate(req));
        // OsoiteValidator sets its code under the attribute error, while PaikannimiValidator uses
        // virhe.
        verify(req).setAttribute("error", "hakusana_tyhja");

        req = request("osoite", "A;");
        assertNull(new OsoiteValidator().validate(req));
        verify(req).setAttribute("error", "hakusana_liian_lyhyt");

        // kunta alone is refused as an empty search word, unlike the place-name validator's
        // ei_hakusanaa.
        req = request("kunta", "Turku");
        assertNull(new OsoiteValidator().validate(req));
        verify(req).setAttribute("error", "hakusana_tyhja");

        // Spaces and ; are stripped and the house numbers are split off into osoitenrot.
        Map values = new OsoiteValidator().validate(request("osoite", " Aurakatu 3-5 ", "kunta", " Turku; "));
        assertEquals("Aurakatu", values.get("osoite"));
        assertEquals("3-5", values.get("osoitenrot"));
        assertEquals("Turku", values.get("kunta"));
        // Without a house number osoitenrot is the empty string, not absent.
        assertEquals("", new OsoiteValidator().validate(request("osoite", "Aurakatu")).get("osoitenrot"));
    }

    @Test
    public void paikannimiValidatorErrorsAndValues() {
        Request req = request("nimi", "  ");
        assertNull(new PaikannimiValidator().validate(req));
        verify(req).setAttribute("virhe", "hakusana_tyhja");

        req = request("nimi", "H;");
        assertNull(new PaikannimiValidator().validate(req));
        verify(req).setAttribute("virhe", "hakusana_liian_lyhyt");

        req = request("kunta", "Turku");
        assertNull(new PaikannimiValidator().validate(req));
        verify(req).setAttribute("virhe", "ei_hakusanaa");

        Map values = new PaikannimiValidator().validate(request("nimi", " Hirv ", "kunta", " Turku; "));
        assertEquals("Hirv", values.get("nimi"));
        assertEquals("Turku", values.get("kunta"));
    }

    @Test
    public void actionPicksTheValidatorByHakutapa() throws Exception {
        Request req = request("hakutapa", "osoitehaku", "nimi", "Hirv");
        // osoitehaku uses OsoiteValidator, so a request with only nimi has no osoite and is
        // refused.
        assertNull(act(req));
        verify(req).setAttribute("error", "hakusana_tyhja");

        assertEquals("Hirv", act(request("hakutapa", "paikannimihaku", "nimi", "Hirv")).get("nimi"));

        req = request("hakutapa", "koordinaattihaku", "coords", "388302 6950757");
        // Coordinate searches and a missing hakutapa pass with an empty map and no validation.
        assertTrue(act(req).isEmpty());
        assertTrue(act(request()).isEmpty());
    }
}
