/*
 * Contract for request validators: validate returns the cleaned parameters as a map, or returns
 * null after recording an error attribute on the request, as both validators here do.
 */
package fi.belvotix.tietovarasto;

import java.util.Map;

import org.apache.cocoon.environment.Request;

public interface Validator {

    public Map validate(Request req);

}
