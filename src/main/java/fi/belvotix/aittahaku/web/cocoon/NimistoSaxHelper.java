/*
 * Writes place name search results as a HakunimiRekisteri document. tulostaAlustus opens the
 * document, declares the application and gml prefixes and opens the two wrapper elements;
 * tulostaKohde then writes each place name with its id, name, place type, municipality and
 * location, reusing the base class for the last two. liikaaTuloksia adds a fault block inside the
 * wrappers when the result was cut short, and tulostaLopetus closes everything in reverse order.
 * The calls must come in that sequence for the output to be well formed.
 */
package fi.belvotix.aittahaku.web.cocoon;

import fi.belvotix.tietovarasto.Paikkatyyppi;
import fi.belvotix.tietovarasto.nimisto.Paikannimi;

import java.util.Iterator;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class NimistoSaxHelper extends AbstractSaxHelper {
        
        /**
         * Namespace bound to PREFIX; the address helper reuses both constants.
         */
        static final String SOVELLUS_NS_URI = "http://xml.belvotix.fi/XML/Namespace/Karttapaikka/2002-03";
        static final String PREFIX = "karttapaikka";
        
        /**
         * The gml prefix is bound to the configured namespace, so it must be set before this call.
         */
        public void tulostaAlustus() throws SAXException {
                ch.startDocument();
                ch.startPrefixMapping(PREFIX,SOVELLUS_NS_URI);
                ch.startPrefixMapping("gml",nsUri);
                ch.startElement("","HakunimiRekisteri","HakunimiRekisteri",emptyAttrs);
                ch.startElement("","Hakunimet","Hakunimet",emptyAttrs);
        }

        /**
         * The item must be a Paikannimi; any other type makes the cast throw ClassCastException.
         */
        public void tulostaKohde(Object o) throws SAXException {
                Paikannimi nimi = (Paikannimi) o;        
                ch.startElement("","Hakunimi","Hakunimi",emptyAttrs);
                
                ch.startElement("","Hakunimi_id","Hakunimi_id",emptyAttrs);
                characters(nimi.getId());
                ch.endElement("","Hakunimi_id","Hakunimi_id");
                
                ch.startElement("","Nimi","Nimi",emptyAttrs);
                characters(nimi.getNimi());
                ch.endElement("","Nimi","Nimi");
                
                paikkatyyppiToSax(nimi.getPaikkatyyppi());
                
                tulostaKunta(nimi.getKunta());
                
                tulostaSijainti(nimi.getSijainti());
                
                ch.endElement("","Hakunimi","Hakunimi");
        }
        
        /**
         * Writes the place type code and then one Paikkatyyppiselitys element for each language
         * the type has an explanation in, tagged with that language.
         */
        public void paikkatyyppiToSax(Paikkatyyppi tyyppi) throws SAXException {
                ch.startElement("","Paikkatyyppi","Paikkatyyppi",emptyAttrs);
                
                ch.startElement("","NR_Paikkatyyppikoodi","NR_Paikkatyyppikoodi",emptyAttrs);
                characters(tyyppi.getKoodi());
                ch.endElement("","NR_Paikkatyyppikoodi","NR_Paikkatyyppikoodi");
                
                Iterator i = tyyppi.getSelitteidenKielet();
                while(i.hasNext()) {
                        String kieli = (String)i.next();
                        // A new attribute set per language keeps each explanation from carrying
                        // the previous language attribute.
                        AttributesImpl langAttr = new AttributesImpl();
                        langAttr.addAttribute("","lang","xml:lang","string",kieli);
                        ch.startElement("","Paikkatyyppiselitys","Paikkatyyppiselitys",langAttr);
                        characters(tyyppi.getSelite(kieli));
                        ch.endElement("","Paikkatyyppiselitys","Paikkatyyppiselitys");    
                }
                ch.endElement("","Paikkatyyppi","Paikkatyyppi");
        }
        
        // api erikoistapaus, tuloksena liian paljon paikannimiä
        public void liikaaTuloksia() throws SAXException {
                
                // The info prefix is declared only around the fault block and released at its end.
                ch.startPrefixMapping("info","http://xml.belvotix.fi/XML/Namespace/Vespa/Response/2003-03");
                ch.startElement("","Fault","info:Fault",emptyAttrs);
                ch.startElement("","Code","info:Code",emptyAttrs);
                ch.startElement("","Value","info:Value",emptyAttrs);
                characters("Tuloksena liian paljon paikannimiä");
                ch.endElement("","Value","info:Value");
                ch.startElement("","Subcode","info:Subcode",emptyAttrs);
                ch.startElement("","Value","info:Value",emptyAttrs);
                characters("Tuloksena liian paljon paikannimiä");
                ch.endElement("","Value","info:Value");
                ch.endElement("","Subcode","info:Subcode");
                ch.endElement("","Code","info:Code");
                AttributesImpl textId = new AttributesImpl();
                // The text identifier gives a fixed key for the message, alongside the Swedish and
                // Finnish texts below.
                textId.addAttribute("", "textidentifier","textIdentifier", "string", "Tuloksena_liian_paljon_paikannimia");
                ch.startElement("","Reason","info:Reason",textId);
                AttributesImpl langAttr = new AttributesImpl();        
                langAttr.addAttribute("","lang","xml:lang","string","sv-FI");
                ch.startElement("","Text","info:Text",langAttr);
                characters("För många namnen i resultatet");
                ch.endElement("","Text","info:Text");

                // Cleared so the Finnish text gets a single lang attribute instead of adding one
                // to the Swedish one.
                langAttr.clear();
                langAttr.addAttribute("","lang","xml:lang","string","FI");
                ch.startElement("","Text","info:Text",langAttr);
                characters("Tuloksena liian paljon paikannimiä");
                ch.endElement("","Text","info:Text");
                ch.endElement("","Reason","info:Reason");
                ch.endElement("","Fault","info:Fault");
                ch.endPrefixMapping("info");
        }
        
        /**
         * Ends the two wrapper elements opened by tulostaAlustus, then releases both prefixes and
         * ends the document.
         */
        public void tulostaLopetus() throws SAXException {
                ch.endElement("","Hakunimet","Hakunimet");
                ch.endElement("","HakunimiRekisteri","HakunimiRekisteri");
                ch.endPrefixMapping(PREFIX);
                ch.endPrefixMapping("gml");
                ch.endDocument();        
        }
}
