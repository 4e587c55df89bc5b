/*
 * Reads the "osoite" and "kunta" request parameters, trims them and strips semicolons, and rejects
 * a missing, empty or one-character address by setting the "error" request attribute and returning
 * null. An accepted address is split at its first digit into a street name and a house-number
 * part, and both go into the returned map together with the municipality, which may be null.
 */
package fi.belvotix.tietovarasto;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cocoon.environment.Request;

public class OsoiteValidator implements Validator {

    public static final int MIN_LENGTH = 2;

    public Map validate(Request req) {
        String osoite = req.getParameter("osoite");
        String kunta = req.getParameter("kunta");


        if (kunta != null) {
            kunta = kunta.trim();
            kunta = kunta.replaceAll(";", "");
        }

        if (osoite != null) {

            osoite = osoite.trim();
            osoite = osoite.replaceAll(";", "");
            // The length checks run after trimming and stripping, so an input of " ; " counts as
            // empty and yields "hakusana_tyhja".
            if (osoite.length() == 0) {
                req.setAttribute("error", "hakusana_tyhja");
                return null;
            } else if (osoite.length() < MIN_LENGTH) {
                req.setAttribute("error", "hakusana_liian_lyhyt");
                return null;
            }

            String[] osoitetmp = separateNumberFromName(osoite);

            Map values = new HashMap();

            // A one-element array means the address had no digit, so "osoitenrot" is set to an
            // empty string rather than left out of the map.
            if (osoitetmp.length == 2) {
                values.put("osoite", osoitetmp[0]);
                values.put("osoitenrot", osoitetmp[1]);
            } else {
                values.put("osoite", osoitetmp[0]);
                values.put("osoitenrot", "");
            }

            values.put("kunta", kunta);

            return values;
        } else {
            req.setAttribute("error", "hakusana_tyhja");
            return null;
        }
    }

    /**
     * True only for exactly three characters that are all digits: "091" passes, while "91" and
     * "0912" do not.
     */
    public boolean isKuntanro(String input) {
        if (input.length() == 3) {
            return input.matches("\\d+");
        }
        return false;
    }

    /**
     * Splits at the first digit and trims both parts: "Mannerheimintie 5-9" gives
     * "Mannerheimintie" and "5-9". A name with no digit comes back as a one-element array,
     * untrimmed. A name that starts with a digit gives an empty first element.
     */
    public static String [] separateNumberFromName(String name) {
        Pattern p = Pattern.compile("\\d");
        Matcher matcher = p.matcher(name);
        String [] items;
        if (matcher.find()) {
            int index = matcher.start();
            items = new String [2];
            items[0] = name.substring(0, index).trim();
            items[1] = name.substring(index, name.length()).trim();
        } else {
            items = new String [1];
            items[0] = name;
        }
        return items;
    }

    public static void main(String args[]) {

        // Prints each part between bars so leftover spaces show; here the inner spaces survive,
        // giving "Opastinsilta     katu   sdf" and "12,12,4,5".
        String [] items = separateNumberFromName("Opastinsilta     katu   sdf   12,12,4,5       ");

        for (int i=0; i < items.length; i++) {
            System.out.println("|" + items[i] + "|");
        }

    }

}
