/*
 * Request for NFC user login, built by ApiRequestFactory for ApiRequestType.USER_LOGIN_NFC.
 */
package dis.ccsi.vratnica.api.request;

import dis.ccsi.vratnica.api.ApiRequest;
import dis.ccsi.vratnica.api.functions.ApiFunctions;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class ApiUserLoginNfcRequest extends ApiRequest {

    /**
     * The function name is the constant's name, GetUserLoginNfc, as toString is not overridden.
     */
    public ApiUserLoginNfcRequest(){
        super.setApiFunction(ApiFunctions.GetUserLoginNfc.toString());
    }

}
