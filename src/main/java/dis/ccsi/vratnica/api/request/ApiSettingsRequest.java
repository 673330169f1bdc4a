/*
 * Request for the server's settings, built by ApiRequestFactory for ApiRequestType.SETTINGS.
 */
package dis.ccsi.vratnica.api.request;

import dis.ccsi.vratnica.api.ApiRequest;
import dis.ccsi.vratnica.api.functions.ApiFunctions;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Zahtjev za dohvat postavki
 */
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class ApiSettingsRequest extends ApiRequest {

    /**
     * The function name is the constant's name, GetSettings, since ApiFunctions does not override
     * toString.
     */
    public ApiSettingsRequest(){
        super.setApiFunction(ApiFunctions.GetSettings.toString());
    }

}
