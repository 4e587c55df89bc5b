/*
 * Holds a place-type code and its descriptions keyed by language. Adding a description for a
 * language that already has one replaces it, and a language with none gives null. The language
 * iterator follows HashMap order, not insertion order.
 */
package fi.belvotix.tietovarasto;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Paikkatyyppi {

    private String paikkatyyppikoodi;
    private Map selitteet;

    public Paikkatyyppi() {
        selitteet = new HashMap();
    }

    public void setKoodi(String koodi) {
        this.paikkatyyppikoodi = koodi;
    }

    public String getKoodi() {
        return paikkatyyppikoodi;
    }

    public String getSelite(String kieli) {
        return (String) selitteet.get(kieli);
    }

    public void addSelite(String kieli, String selite) {
        selitteet.put(kieli, selite);
    }

    public Iterator getSelitteidenKielet() {
        return selitteet.keySet().iterator();
    }

}
