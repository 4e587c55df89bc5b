/*
 * Reads search parameters from a Cocoon request and turns user text into patterns with % as
 * wildcard: * becomes %, semicolons are removed, and when endingWildcard is set a trailing % is
 * added. The address is split into a name and numbers once, in the constructor, while the other
 * getters read and convert the request on each call.
 */
package fi.belvotix.tietovarasto;

import org.apache.cocoon.environment.Request;

/**
 * Paikkatietovarasto hakuparametrit.
 */
public class HakuParametrit {
    private Request req;
    private boolean endingWildcard;
    private String osoite;
    private String osoiteNrot;
    
    /**
     * If OsoiteValidator.separateNumberFromName returns two items, they become the name and the
     * numbers. Otherwise the osoitenrot parameter supplies the numbers, and a missing or empty
     * parameter leaves osoiteNrot null.
     */
    public HakuParametrit(Request req, boolean endingWildcard) {
        this.req = req;
        String os = req.getParameter("osoite");
        
        // contains potential number
        String osnro = req.getParameter("osoitenrot");
        
        if (os != null) {
            String items[] = OsoiteValidator.separateNumberFromName(os);
        
            if (items.length == 2) {
                osoite = items[0];
                osoiteNrot = items[1];
            } else {
                    
                if (osnro != null && osnro.length() > 0) {
                    osoite = os;
                    osoiteNrot = osnro;
                } else {
                    osoite = os;
                    osoiteNrot = req.getParameter("osoitenrot");
                    
                    if("".equals(osoiteNrot))
                        osoiteNrot = null;
                }
            }
        
            // PL/SQL uses % as wildcard. Use *, because it is more java matching compatible.
            osoite = osoite.replaceAll("%", "");
            // Existing % characters are removed first, so only the user's * become wildcards:
            // "Mann*tie%" ends as "Mann%tie".
            osoite = osoite.replaceAll("\\*", "%");
        
            // replace semicolon that separate sql queries
            osoite = osoite.replaceAll(";", "");
        
            // A trailing % is added only when no numbers were given: with endingWildcard, "Kuja"
            // becomes "Kuja%", while "Kuja" with numbers stays exact.
            if (osoiteNrot == null && osoite.endsWith("*") == false && endingWildcard) 
                osoite += "%";
        }
        this.endingWildcard = endingWildcard;
    }
    
    public String getKuntanro() {
        return req.getParameter("kuntanro");
    }
    
    /**
     * Returns 2 for a lang that starts with sv and 1 otherwise, including when lang is missing.
     */
    public int getKielikoodi() {
        String lang = req.getParameter("lang");
        if (lang != null && lang.startsWith("sv"))
            return 2;
        return 1;
    }
    
    public String getHakunimi() {
        // The nimi parameter must be present, since replaceAll is called on it directly. Unlike
        // the address, existing % characters are kept: with endingWildcard, "Ka*la" becomes
        // "Ka%la%".
        String nimi = req.getParameter("nimi");
        nimi = nimi.replaceAll(";", "");
        
        // PL/SQL uses % as wildcard. Use *, because it is more java matching compatible.
        nimi = nimi.replaceAll("\\*", "%");
        
        if (endingWildcard && nimi.endsWith("%") == false)
            nimi += "%";
        return nimi;
    }
    
    public String getKunta() {
        String kunta = req.getParameter("kunta");
        
        // A missing kunta is returned as null, without a wildcard.
        if (kunta != null) {
            kunta = kunta.replaceAll("\\*", "%");
            kunta = kunta.replaceAll(";", "");
            
            if (endingWildcard && kunta.endsWith("%") == false)
                kunta += "%";
        }       
        
        return kunta;
    }
    
    public String getOsoite() {
        return osoite;
    }
    
    public String getKoodi() {
        return req.getParameter("koodi");
    }
    
    public String getOsoitenrot() {
        return osoiteNrot;
    }

    public String getParameter(String name) {
        return req.getParameter(name);
    }

    /**
     * The default replaces only a missing parameter; an empty value is returned as it is.
     */
    public String getParameter(String name, String def) {
        String param = req.getParameter(name);
        if (param != null)
            return param;
        return def;
    }
}
