package fi.belvotix.tietovarasto.nimisto;

import fi.belvotix.tietovarasto.Paikkatyyppi;
import fi.belvotix.tietovarasto.SijaintiKohde;

/**
 * A located object that also carries a place type; the type stays null until it is set.
 */
public class Paikannimi extends SijaintiKohde {
    /**
     Paikkatyyppi -olio on paikkatyypin tunniste.
     @see Paikkatyyppi
     */
    private Paikkatyyppi tyyppi;

    /**
     Asettaa paikannimen tyypin.
     @param tyyppi Paikkatyyppi.
     */
    public void setPaikkatyyppi(Paikkatyyppi tyyppi) {
        this.tyyppi = tyyppi;
    }
    
    /**
     Palauttaa paikannimen tyypin.
     @return Paikkatyyppi.
     */
    public Paikkatyyppi getPaikkatyyppi() {
        return tyyppi;
    }

}
