/*
 * Cocoon generator that finds the addresses nearest to a given point and writes them as a
 * FeatureCollection of Feature elements with a description and a GML point geometry. It reads the
 * point, search radius and maximum row count from request parameters, asks the configured address
 * service for matches, and streams each result directly to the content handler. A missing or empty
 * result list produces an empty FeatureCollection.
 */
package fi.belvotix.aittahaku.web.cocoon;

import fi.belvotix.common.web.cocoon.BaseGenerator;
import fi.belvotix.tietovarasto.OsoitteistoHaku;
import fi.belvotix.tietovarasto.osoitteisto.Osoite;
import fi.belvotix.xml.format.geometry.gml.GMLFormatProducer;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.cocoon.ProcessingException;
import org.apache.cocoon.environment.ObjectModelHelper;
import org.apache.cocoon.environment.Request;
import org.springframework.context.ApplicationContext;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class LahinOsoiteGenerator extends BaseGenerator implements Configurable {

	public static final String DEFAULT_LANGUAGE = "FI";

	private String serviceID;
	private String gmlNsUri = AittaSaxHelper.GML_NS_URI;

	/**
	 * The service id is required; the namespace keeps the default GML one unless it is given.
	 */
	public void configure(Configuration c) throws ConfigurationException {
		this.serviceID = c.getChild("service-id").getValue();
		if (c.getChild("gml-namespace-uri") != null) {
			this.gmlNsUri = c.getChild("gml-namespace-uri").getValue();
		}
	}

	public void generate() throws IOException, SAXException, ProcessingException {
	    ApplicationContext context = this.getAppContext();
		OsoitteistoHaku palvelu = (OsoitteistoHaku)context.getBean(this.serviceID);
        Request req = ObjectModelHelper.getRequest(objectModel);

		String coords = req.getParameter("coords");
		// The coordinates come as one parameter with X and Y separated by a single space, e.g.
		// "385000 6672000"; fewer than two parts makes the index access in the search call fail.
		String[] xy = coords.split(" ");
        String buffer = req.getParameter("buffer");
        String maxrows = req.getParameter("lukumaara");
		// A missing or non-numeric buffer or lukumaara parameter makes parseInt throw
		// NumberFormatException before any output is written.
		int buf = Integer.parseInt(buffer);
		int lkm = Integer.parseInt(maxrows);
		String lang = req.getParameter("lang");
		if (lang != null) {
			lang = DEFAULT_LANGUAGE;
		}

		// The row limit is set on the service object as well as passed to the search call.
		palvelu.setMaxRows(lkm);

        Attributes emptyAttrs = new AttributesImpl();
        this.contentHandler.startDocument();
        this.contentHandler.startPrefixMapping("", this.gmlNsUri);
        AttributesImpl typeAttr = new AttributesImpl();
        typeAttr.addAttribute("","type","type","string","nimi");
        this.contentHandler.startElement("","FeatureCollection","FeatureCollection", typeAttr);

		GMLFormatProducer producer = new GMLFormatProducer();
		producer.setContentHandler(this.contentHandler);
		// URI is assigned through the class, so the namespace is shared by every
		// GMLFormatProducer, not only this one.
		GMLFormatProducer.URI = this.gmlNsUri;
        List results;
        try {
            results = palvelu.haeLahinOsoite(xy[0], xy[1], lkm, buf);
        } catch (SQLException e) {
            throw new ProcessingException(e);
        }
        if (results != null) {
			Iterator i = results.iterator();
			while (i.hasNext()) {
				Osoite os = (Osoite)i.next();
		        AttributesImpl attrs = new AttributesImpl();
		        attrs.addAttribute("","name","name","string","osoite");
		        // The fid attribute carries the address id so each feature can be identified.
		        attrs.addAttribute("","fid","fid","string", os.getId());
		        this.contentHandler.startElement("","Feature","Feature", attrs);
		        AttributesImpl langAttr = new AttributesImpl();
		        langAttr.addAttribute("","lang","xml:lang","string", os.getKieli());
		        this.contentHandler.startElement("","description","description", langAttr);
		        // The description joins street name and number with a space, e.g. "Kauppakatu" and
		        // 3 give "Kauppakatu 3".
		        String desc = os.getNimi() + " " + os.getOsoitenro();
		        this.characters(desc);
		        this.contentHandler.endElement("","description","description");
		        this.contentHandler.startElement("","geometry","geometry",emptyAttrs);
		        	// The producer writes the point events between the geometry start and end
		        	// calls, using full double text for both coordinates.
		        	producer.Point(Double.toString(os.getSijainti().getX()), Double.toString(os.getSijainti().getY()));
		        this.contentHandler.endElement("","geometry","geometry");
		        this.contentHandler.endElement("","Feature","Feature");
			}
	    }
        // Closing events mirror the opening ones in reverse order: element, prefix mapping, then
        // document.
        this.contentHandler.endElement("","FeatureCollection","FeatureCollection");
        this.contentHandler.endPrefixMapping("");
        this.contentHandler.endDocument();
	}
}
