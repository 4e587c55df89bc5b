/*
 * Reads the "nimi" and "kunta" request parameters for a place-name search. Both are trimmed and
 * stripped of semicolons. A missing name sets "virhe" to "ei_hakusanaa", while an empty or
 * one-character name sets "hakusana_tyhja" or "hakusana_liian_lyhyt"; in each case null is
 * returned. Otherwise a map of the name and the municipality is returned, and the municipality may
 * be null.
 */
package fi.belvotix.tietovarasto;

import java.util.HashMap;
import java.util.Map;

import org.apache.cocoon.environment.Request;

public class PaikannimiValidator implements Validator {

    public static final int MIN_LENGTH = 2;

    public Map validate(Request req) {
        String nimi = req.getParameter("nimi");
        String kunta = req.getParameter("kunta");


        if (nimi != null) {
            nimi = nimi.trim();
            nimi = nimi.replaceAll(";", "");

            if (nimi.length() == 0) {
                req.setAttribute("virhe", "hakusana_tyhja");
                return null;
            } else if (nimi.length() < MIN_LENGTH) {
                req.setAttribute("virhe", "hakusana_liian_lyhyt");
                return null;
            }

            Map results = new HashMap();
            results.put("nimi", nimi);
            // The municipality is cleaned only after the name is accepted, and a null municipality
            // is still put into the map.
            if (kunta != null) {
                kunta = kunta.trim();
                kunta = kunta.replaceAll(";", "");
            }
            results.put("kunta", kunta);
	    
            return results;
        } else {
            req.setAttribute("virhe", "ei_hakusanaa");
            return null;
        }
    }

    /**
     * True only for exactly three digit characters, such as "091".
     */
    public boolean isKuntanro(String input) {
        if (input.length() == 3) {
            return input.matches("\\d+");
        }
        return false;
    }

}
