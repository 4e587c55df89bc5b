package fi.belvotix.vespa.cocoon.acting;

import fi.belvotix.tietovarasto.OsoiteValidator;
import fi.belvotix.tietovarasto.PaikannimiValidator;
import fi.belvotix.tietovarasto.Validator;

import java.util.Map;

import org.apache.avalon.framework.parameters.ParameterException;
import org.apache.avalon.framework.parameters.Parameters;
import org.apache.cocoon.acting.AbstractAction;
import org.apache.cocoon.environment.ObjectModelHelper;
import org.apache.cocoon.environment.Redirector;
import org.apache.cocoon.environment.Request;
import org.apache.cocoon.environment.SourceResolver;

/**
 * Suorittaa hakuparametrin validoinnin.
 *
 */
public class HakuValidatorAction extends AbstractAction {

    public static final String HAKUTAPA_PARAM = "hakutapa";

    public static final String OSOITEHAKU = "osoitehaku";
    public static final String PAIKANNIMIHAKU = "paikannimihaku";
    public static final String KOORDINAATTIHAKU = "koordinaattihaku";

    /**
     * Suorittaa parametrin validoinnin.
     *
     * @param redirector Redirector
     * @param resolver SourceResolver
     * @param objectModel Map
     * @param source String
     * @param parameters Parameters
     * @return Ehta, mikali parametri on validi.
     * @throws ParameterException
     */
    public Map act(Redirector redirector, SourceResolver resolver, Map objectModel,
                   String source, Parameters parameters)
            throws ParameterException {

        Request req = ObjectModelHelper.getRequest(objectModel);
        String hakutapa = req.getParameter(HAKUTAPA_PARAM);
        // Null when the parameter is missing or is anything but the two handled values,
        // koordinaattihaku included.
        Validator validator = getValidator(hakutapa);

        // Cocoon treats a non-null map as success, so a request whose hakutapa has no validator
        // passes unchecked.
        if(validator == null) {
            return EMPTY_MAP;
        } else {
            // The validator's map, or null, is returned as is and so decides whether the action
            // succeeds.
            return validator.validate(req);
        }
    }

    /**
     * Hakee validoijan parametrin mukaan.
     *
     * @param hakutapa Hakutapa
     * @return Validoija, tai null jos hakutavalle ei ole validoijaa.
     */
    private Validator getValidator(String hakutapa) {
        // The constant is compared first so that a null hakutapa returns null instead of throwing.
        if(OSOITEHAKU.equals(hakutapa)) {
            return new OsoiteValidator(); 
        } else if(PAIKANNIMIHAKU.equals(hakutapa)) {
            return new PaikannimiValidator();
        } else {
            return null;
        }
    }
}
