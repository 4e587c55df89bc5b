/*
 * Contract for writing one search result document as SAX events: after setContentHandler,
 * tulostaAlustus opens the document, tulostaKohde writes each item, one of liikaaTuloksia,
 * eiTuloksia or virhe reports special cases, and tulostaLopetus closes it.
 */
package fi.belvotix.aittahaku.web.cocoon;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public interface AittaSaxHelper {
        public static final String GML_NS_URI = "http://www.opengis.net/gml";
        
        public void setContentHandler(ContentHandler ch);
        public void tulostaAlustus() throws SAXException;
        public void tulostaKohde(Object o) throws SAXException;
        public void liikaaTuloksia() throws SAXException;
        public void virhe(String str) throws SAXException;
        public void eiTuloksia() throws SAXException;
        public void tulostaLopetus() throws SAXException;
        public void setNsUri(String uri);
}
