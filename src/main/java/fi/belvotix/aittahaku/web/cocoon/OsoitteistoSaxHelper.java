/*
 * Writes address search results as an OsoiteRekisteri document, using the same prefix constants as
 * the place name helper. tulostaAlustus opens the document and the two wrapper elements,
 * tulostaKohde writes each address with its road and point ids, name, number, municipality and
 * location, liikaaTuloksia adds a fault block when the result was cut short, and tulostaLopetus
 * closes the wrappers and document. The base class supplies the municipality, location and text
 * output, and the calls must follow that order to keep the events well formed.
 */
package fi.belvotix.aittahaku.web.cocoon;

import fi.belvotix.tietovarasto.osoitteisto.Osoite;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class OsoitteistoSaxHelper extends AbstractSaxHelper {

        public void tulostaAlustus() throws SAXException {
                ch.startDocument();
                // Shares the prefix and namespace with the place name output, so both document
                // types use the same application prefix.
                ch.startPrefixMapping(NimistoSaxHelper.PREFIX,NimistoSaxHelper.SOVELLUS_NS_URI);
                ch.startPrefixMapping("gml",nsUri);
                ch.startElement("","OsoiteRekisteri","OsoiteRekisteri",emptyAttrs);
                ch.startElement("","Osoitteet","Osoitteet",emptyAttrs);        
        }
        
        /**
         * Closes in reverse of tulostaAlustus: the inner Osoitteet first, then OsoiteRekisteri,
         * then the prefixes and document.
         */
        public void tulostaLopetus() throws SAXException {
                ch.endElement("","Osoitteet","Osoitteet");
                ch.endElement("","OsoiteRekisteri","OsoiteRekisteri");
                ch.endPrefixMapping(NimistoSaxHelper.PREFIX);
                ch.endPrefixMapping("gml");
                ch.endDocument();        
        }
        
        /**
         * The item must be an Osoite; any other type makes the cast throw ClassCastException.
         */
        public void tulostaKohde(Object o) throws SAXException {
                Osoite osoite = (Osoite) o;
                ch.startElement("","Osoite","Osoite",emptyAttrs);
                
                ch.startElement("","Tie_id","Tie_id",emptyAttrs);
                characters(osoite.getTieref());
                ch.endElement("","Tie_id","Tie_id");
                
                ch.startElement("","Piste_id","Piste_id",emptyAttrs);
                characters(osoite.getId());
                ch.endElement("","Piste_id","Piste_id");
                
                AttributesImpl langAttr = new AttributesImpl();
                // The name carries the address's own language, so each address can be tagged
                // differently.
                langAttr.addAttribute("","lang","xml:lang","string",osoite.getKieli());
                
                ch.startElement("","Nimi","Nimi",langAttr);
                characters(osoite.getNimi());
                ch.endElement("","Nimi","Nimi");
                
                ch.startElement("","Osoitenro","Osoitenro",emptyAttrs);
                // The house number is an int, so it is turned into text before writing.
                characters(Integer.toString(osoite.getOsoitenro()));
                ch.endElement("","Osoitenro","Osoitenro");
                
                tulostaKunta(osoite.getKunta());
                
                tulostaSijainti(osoite.getSijainti());
                
                ch.endElement("","Osoite","Osoite");
        }
        
        /**
         * Emits the fault block with a Finnish code, a text identifier and Swedish and Finnish
         * reason texts, declaring the info prefix only for its span.
         */
        public void liikaaTuloksia() throws SAXException {
                ch.startPrefixMapping("info","http://xml.belvotix.fi/XML/Namespace/Vespa/Response/2003-03");
                ch.startElement("","Fault","info:Fault",emptyAttrs);
                ch.startElement("","Code","info:Code",emptyAttrs);
                ch.startElement("","Value","info:Value",emptyAttrs);
                characters("Tuloksena liian paljon osoitteita");
                ch.endElement("","Value","info:Value");
                ch.startElement("","Subcode","info:Subcode",emptyAttrs);
                ch.startElement("","Value","info:Value",emptyAttrs);
                characters("Tuloksena liian paljon osoitteita");
                ch.endElement("","Value","info:Value");
                ch.endElement("","Subcode","info:Subcode");
                ch.endElement("","Code","info:Code");
                AttributesImpl textId = new AttributesImpl();
                textId.addAttribute("", "textidentifier","textIdentifier", "string", "Tuloksena_liian_paljon_osoitteita");
                ch.startElement("","Reason","info:Reason",textId);
                AttributesImpl langAttr = new AttributesImpl();
        
                langAttr.addAttribute("","lang","xml:lang","string","sv-FI");
                ch.startElement("","Text","info:Text",langAttr);
                characters("För många namnen i resultatet");
                ch.endElement("","Text","info:Text");
                // Cleared so the Finnish text carries one lang attribute rather than two.
                langAttr.clear();
                langAttr.addAttribute("","lang","xml:lang","string","FI");
                ch.startElement("","Text","info:Text",langAttr);
                characters("Tuloksena liian paljon osoitteita");
                ch.endElement("","Text","info:Text");
                ch.endElement("","Reason","info:Reason");
                ch.endElement("","Fault","info:Fault");
                ch.endPrefixMapping("info");
        }

}
