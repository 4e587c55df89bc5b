/*
 * Holds an address on top of SijaintiKohde: a road reference, an address number and a language
 * code. The display name is the inherited name followed by the number, and a language tag is
 * derived from the code.
 */
package fi.belvotix.tietovarasto.osoitteisto;

import fi.belvotix.tietovarasto.SijaintiKohde;

public class Osoite extends SijaintiKohde {
/** Osoitenumero */
    private int osoitenro;

/** Tieviite */
    private String tieref;

    /**
     * Language code that getKieli maps to a tag: 2 gives "sv-FI", 3 to 5 give "se-FI", and any
     * other value, including the unset default 0, gives "FI".
     */
    private int kielikoodi;

    /** Creates new Osoite */
    public Osoite() {
    }

    public void setOsoitenro( int nro ) {
        osoitenro = nro;
    }

    public String getTieref() {
        return tieref;
    }

    public void setTieref( String tieref ) {
        this.tieref = tieref;
    }

    public int getOsoitenro() {
        return osoitenro;
    }

    public int getKielikoodi() {
        return kielikoodi;
    }

    public void setKielikoodi( int koodi ) {
        kielikoodi = koodi;
    }

    @Override
    public String getUINimi() {
        // For example, the name "Katu" with number 12 gives "Katu 12"; an unset number shows as 0.
        return getNimi()+" "+Integer.toString(osoitenro);
    }

    public String getKieli() {
        if(kielikoodi == 2) return "sv-FI";
        else if(kielikoodi == 3) return "se-FI";
        else if(kielikoodi == 4) return "se-FI";
        else if(kielikoodi == 5) return "se-FI";
        else return "FI";
    }
}
