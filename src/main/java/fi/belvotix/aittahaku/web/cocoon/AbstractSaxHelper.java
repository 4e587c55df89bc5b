/*
 * Base class for the helpers that write search results as SAX events: it keeps the target
 * ContentHandler, the GML namespace and the coordinate format, and provides shared pieces (text, a
 * GML point location, a municipality with its names, an error message and a no-results note). The
 * subclasses supply the document frame and the per-item output. The content handler must be set
 * before any output method is called, because every method writes straight to it.
 */
package fi.belvotix.aittahaku.web.cocoon;

import fi.belvotix.tietovarasto.Kunta;

import java.awt.geom.Point2D;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Keeps the shared output state; configuration setters are called by the generator before output
 * starts.
 */
public abstract class AbstractSaxHelper implements AittaSaxHelper {
        protected ContentHandler ch;
        protected Attributes emptyAttrs = new AttributesImpl();
        /**
         * When false, coordinates are written as whole numbers; when true, in full double form.
         */
        protected boolean isDouble = false;
        /**
         * Namespace of the gml:-prefixed point elements; the generator replaces it from its
         * configuration.
         */
        protected String nsUri = GML_NS_URI;
        
        public void setContentHandler(ContentHandler ch) {
                this.ch = ch;
        }

        public void setNsUri(String uri) {
                this.nsUri = uri;
        }
        
        public void setIsDouble(boolean onoff) {
                this.isDouble = onoff;
        }
        
        /**
         * A null value writes no text, so the surrounding element is still written but left empty.
         */
        public void characters(String str) throws SAXException {
                if (str != null) {
                        ch.characters(str.toCharArray(),0,str.length());    
                }
        }
        
        /**
         * Wraps one point in Sijainti/Piste and a gml:Point/gml:coord pair with X and Y children;
         * start and end calls are nested so the events stay well formed.
         */
        public void tulostaSijainti(Point2D pt) throws SAXException {
        		ch.startElement("","Sijainti","Sijainti",emptyAttrs);
        		ch.startElement("","Piste","Piste",emptyAttrs);

                ch.startElement(nsUri,"Point","gml:Point",emptyAttrs);
                ch.startElement(nsUri,"coord","gml:coord",emptyAttrs);

                ch.startElement(nsUri,"X","gml:X",emptyAttrs);
                if (isDouble) {
                        characters(Double.toString(pt.getX()));
                } else {
                        // The int cast truncates toward zero, so an X of 385123.9 is written as
                        // "385123" and the fraction is lost.
                        characters(Integer.toString((int)pt.getX()));
                }

                ch.endElement(nsUri,"X","gml:X");

                ch.startElement(nsUri,"Y","gml:Y",emptyAttrs);
                if (isDouble) {
                        characters(Double.toString(pt.getY()));
                } else {
                        characters(Integer.toString((int)pt.getY()));
                }
                ch.endElement(nsUri,"Y","gml:Y");

                ch.endElement(nsUri,"coord","gml:coord");
                ch.endElement(nsUri,"Point","gml:Point");

                ch.endElement("","Piste","Piste");        
                ch.endElement("","Sijainti","Sijainti");
        }
        
        /**
         * Writes the municipality number and then three Kuntanimi elements, each tagged with its
         * own xml:lang value.
         */
        public void tulostaKunta(Kunta k) throws SAXException {
                ch.startElement("","Kunta","Kunta",emptyAttrs);
                ch.startElement("","Kuntanro","Kuntanro",emptyAttrs);
                characters(k.getKuntanro());
                ch.endElement("","Kuntanro","Kuntanro");

                AttributesImpl lang = new AttributesImpl();
                lang.addAttribute("","lang","xml:lang","string","FI");
                ch.startElement("","Kuntanimi","Kuntanimi",lang);
                characters(k.getNimi1());
                ch.endElement("","Kuntanimi","Kuntanimi");
                
                // The attribute set is reused, so it must be cleared before each new lang value or
                // the next element would carry two lang attributes.
                lang.clear();
                lang.addAttribute("","lang","xml:lang","string","sv-FI");
                ch.startElement("","Kuntanimi","Kuntanimi",lang);
                characters(k.getNimi2());
                ch.endElement("","Kuntanimi","Kuntanimi");
                
                lang.clear();
                lang.addAttribute("","lang","xml:lang","string","en-GB");
                ch.startElement("","Kuntanimi","Kuntanimi",lang);
                characters(k.getNimi1());
                ch.endElement("","Kuntanimi","Kuntanimi");
                
                ch.endElement("","Kunta","Kunta");
        }
        
        /**
         * The message is written as the text of a virhe element; a null message leaves it empty.
         */
        public void virhe(String msg) throws SAXException {
                ch.startElement("","virhe","virhe",emptyAttrs);
                characters(msg);
                ch.endElement("","virhe","virhe");
        }
        
        public void eiTuloksia() throws SAXException {
                ch.startElement("","p","p",emptyAttrs);
                characters("No results!");
                ch.endElement("","p","p");
        }
}
