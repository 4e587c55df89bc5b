/*
 * Gives Cocoon generator subclasses the Spring root web application context, looked up among the
 * Cocoon context attributes through the inherited objectModel. Also gives a helper that sends a
 * whole string to the inherited contentHandler as a single SAX characters event.
 */
package fi.belvotix.common.web.cocoon;

import org.apache.cocoon.environment.Context;
import org.apache.cocoon.environment.ObjectModelHelper;
import org.apache.cocoon.generation.AbstractGenerator;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.xml.sax.SAXException;

/**
 * Base class for Cocoon generators.
 */
public abstract class BaseGenerator extends AbstractGenerator {

  protected ApplicationContext getApplicationContext() {
    return getAppContext();
  }

  protected ApplicationContext getAppContext() {
    Context context = ObjectModelHelper.getContext(objectModel);
    // Returns null when no root context is registered under the Spring attribute name.
    return (ApplicationContext) context.getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
  }

  protected void characters(String text) throws SAXException {
    contentHandler.characters(text.toCharArray(), 0, text.length());
  }

}
