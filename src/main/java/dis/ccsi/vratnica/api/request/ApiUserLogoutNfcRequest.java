/*
 * Request for NFC user logout; its constructor fixes the server function name.
 */
package dis.ccsi.vratnica.api.request;

import dis.ccsi.vratnica.api.ApiRequest;
import dis.ccsi.vratnica.api.functions.ApiFunctions;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class ApiUserLogoutNfcRequest extends ApiRequest {

    /**
     * Within these classes only this one selects SetUserLogoutNfc; ApiUserLogoutRequest uses
     * SetUserLogout.
     */
    public ApiUserLogoutNfcRequest(){
        super.setApiFunction(ApiFunctions.SetUserLogoutNfc.toString());
    }

}
