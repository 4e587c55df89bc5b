/*
 * Emits a point as the SAX elements Point, coord, X and Y, each in the GML namespace with no
 * prefix and no attributes; setContentHandler must be called first.
 */
package fi.belvotix.xml.format.geometry.gml;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Kirjoittaa GML-geometrioita SAX-tapahtumina nimiavaruuteen URI.
 */
public class GMLFormatProducer {

  public static String URI = "http://www.opengis.net/gml";

  private ContentHandler ch;
  private Attributes emptyAttrs = new AttributesImpl();

  public void setContentHandler(ContentHandler ch) {
    this.ch = ch;
  }

  public void Point(String x, String y) throws SAXException {
    ch.startElement(URI, "Point", "Point", emptyAttrs);
    ch.startElement(URI, "coord", "coord", emptyAttrs);
    element("X", x);
    element("Y", y);
    ch.endElement(URI, "coord", "coord");
    ch.endElement(URI, "Point", "Point");
  }

  /**
   * Sends the whole value as a single characters event; a null value throws NullPointerException.
   */
  private void element(String name, String value) throws SAXException {
    ch.startElement(URI, name, name, emptyAttrs);
    ch.characters(value.toCharArray(), 0, value.length());
    ch.endElement(URI, name, name);
  }
}
