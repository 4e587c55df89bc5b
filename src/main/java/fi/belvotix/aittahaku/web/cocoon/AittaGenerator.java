/*
 * Cocoon generator that runs a location search and streams the result through a configurable SAX
 * helper. Configuration picks the search service bean, the helper class and the GML namespace;
 * each generate call looks up the service, writes the document start, a result count, then the
 * items, a no-results note or an error, and the document end. When exactly one item is found it
 * also builds a rendering hint, puts it on the request and keeps it in a store under the same key
 * the cache uses, so getKey can put it back on requests served from the cache.
 */
package fi.belvotix.aittahaku.web.cocoon;

import fi.belvotix.common.web.cocoon.BaseGenerator;
import fi.belvotix.mapplet.RenderingHint;
import fi.belvotix.tietovarasto.AittaHakuPalvelu;
import fi.belvotix.tietovarasto.HakuParametrit;
import fi.belvotix.tietovarasto.Hakutulos;
import fi.belvotix.tietovarasto.SijaintiKohde;

import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.framework.service.ServiceException;
import org.apache.avalon.framework.service.ServiceManager;
import org.apache.avalon.framework.service.Serviceable;
import org.apache.cocoon.ProcessingException;
import org.apache.cocoon.caching.CacheableProcessingComponent;
import org.apache.cocoon.environment.ObjectModelHelper;
import org.apache.cocoon.environment.Request;
import org.apache.excalibur.source.SourceValidity;
import org.apache.excalibur.source.impl.validity.ExpiresValidity;
import org.apache.excalibur.store.Store;
import org.springframework.context.ApplicationContext;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class AittaGenerator extends BaseGenerator 
	implements Configurable, Serviceable, CacheableProcessingComponent {

        protected AittaSaxHelper helper;
        protected AittaHakuPalvelu palvelu;
        protected String serviceId;
        protected String gmlNsUri;
        /**
         * Passed to the search parameters to ask for a wildcard after the search text; stays false
         * unless configured.
         */
        protected boolean endingWildCard = false;
        protected boolean renderingHintsEnabled = true;
        protected Store store;
        
        public void service(ServiceManager manager) throws ServiceException {
        	this.store = (Store) manager.lookup(Store.ROLE);
        }

        /**
         * The helper class must implement AittaSaxHelper and have a public no-argument
         * constructor; any failure in loading or creating it is rethrown as a
         * ConfigurationException carrying only the original message.
         */
        public void configure(Configuration c) throws ConfigurationException {
                serviceId = c.getChild("service-id").getValue();
                String className = c.getChild("sax-helper-class").getValue();
                try {
                        Class cls = Class.forName(className);
                        helper = (AittaSaxHelper) cls.newInstance();
                } catch (Exception e) {
                        throw new ConfigurationException(e.getMessage());
                }
                gmlNsUri = c.getChild("gml-namespace-uri").getValue();
                // Must run after the helper is created, since the namespace is stored on the
                // helper itself.
                helper.setNsUri(gmlNsUri);
                try {
                        // Any error while reading this optional setting is swallowed, keeping the
                        // default of false.
                        Configuration value = c.getChild("append-ending-wildcard");
                        if (value != null) {
                                endingWildCard = Boolean.parseBoolean(value.getValue());
                        }
                } catch (Exception e) {
                		// setting is optional, default is kept
        		}
        }
        
        public void generate()
        throws IOException, SAXException, ProcessingException {
        	ApplicationContext context = super.getAppContext();
            this.palvelu = (AittaHakuPalvelu)context.getBean(serviceId);
            // The helper writes to the handler, so it has to be set before tulostaAlustus emits
            // the first events.
            helper.setContentHandler(contentHandler);
            helper.tulostaAlustus();

            Request req = ObjectModelHelper.getRequest(objectModel);
            HakuParametrit params = new HakuParametrit(req, endingWildCard);
            Hakutulos tulokset = palvelu.hae(params);
            // The count is written after the helper's opening elements, so it sits inside them,
            // and it is written even when the search reported an error.
            this.contentHandler.startElement("", "lkm", "lkm", new AttributesImpl());
            String lkm = Integer.toString(tulokset.getTulostenLkm());
            this.contentHandler.characters(lkm.toCharArray(), 0, lkm.length());
            this.contentHandler.endElement("", "lkm", "lkm");
            if (tulokset.isError()==false) {
                    if (tulokset.getTulostenLkm()>0) {
                            Iterator i = tulokset.getTulokset().iterator();
                            while(i.hasNext()) {
                                    helper.tulostaKohde(i.next());
                            }
                            if (renderingHintsEnabled && tulokset.getTulostenLkm() == 1) {
                            	// The single result is cast to SijaintiKohde, so services used
                            	// here must return items of that type for a one-item result.
                            	SijaintiKohde kohde = (SijaintiKohde)tulokset.getTulokset().get(0);
                            	RenderingHint hint = new RenderingHint();
                            	hint.addName("fi", kohde.getUINimi());
                            	hint.setOfficialLang("fi");
                            	hint.setId(kohde.getId());
                            	hint.setLocation(kohde.getSijainti());
                            	hint.setSrs("EPSG:3067");
                            	req.setAttribute(RenderingHint.ATTR_NAME, hint);
                            	// Stored under the request's cache key so a later cached response
                            	// can restore the hint without running the search.
                            	store.store(this.getCacheKey(req), hint);
                            }
                            
                            if (tulokset.onkoLiikaaTuloksia()) {
                                    helper.liikaaTuloksia();
                                    if (getLogger().isDebugEnabled()) getLogger().debug("liikaa hakutuloksia");
                            }
                    } else {
                            helper.eiTuloksia();
                    }        
            } else {
                    // A failed search with an exception reports its message; without one a fixed
                    // text is reported instead.
                    if (tulokset.getException()!=null) {
                            helper.virhe(tulokset.getException().getMessage());    
                    } else {
                            helper.virhe("unknown error");        
                    }
            }       
            helper.tulostaLopetus();
        }
        
        /**
         * Detaches the helper from the handler of the finished request, since the same helper
         * object is reused.
         */
        public void recycle() {
                super.recycle();
                helper.setContentHandler(null);
        }
        
        /**
         * Called by the cache to identify the response; if a hint was stored for this key it is
         * put back on the request here, because on a cache hit generate does not run.
         */
        public Serializable getKey() {
        	Request req = ObjectModelHelper.getRequest(objectModel);
        	String key = this.getCacheKey(req);
        	if (store.containsKey(key)) {
        		req.setAttribute(RenderingHint.ATTR_NAME, store.get(key));
        	}
        	return key;
        }
        
        public SourceValidity getValidity() {
        	return new ExpiresValidity(36400);
        }
        /**
         * Builds the key from six request parameters in fixed order, e.g. osoite="ab" and the rest
         * missing gives "2:ab-1:null-1:null-1:null-1:null-1:null".
         */
        protected String getCacheKey(Request req) {
        	StringBuffer params = new StringBuffer();
        	appendKeyPart(params, req.getParameter("osoite"));
        	appendKeyPart(params, req.getParameter("nimi"));
        	appendKeyPart(params, req.getParameter("kunta"));
        	appendKeyPart(params, req.getParameter("osoitenrot"));
        	appendKeyPart(params, req.getParameter("kuntanro"));
        	appendKeyPart(params, req.getParameter("koodi"));
        	return params.toString();
        }

        // The length before each value keeps text from shifting from one parameter to the next
        private static void appendKeyPart(StringBuffer params, String value) {
        	// A null value appends -1 and then the text "null", so a missing parameter ("-1:null")
        	// stays distinct from the literal text "null" ("4:null").
        	params.append(value == null ? -1 : value.length()).append(':').append(value);
        }
}
