/*
 * Request for user logout, built by ApiRequestFactory for ApiRequestType.USER_LOGOUT.
 */
package dis.ccsi.vratnica.api.request;

import dis.ccsi.vratnica.api.ApiRequest;
import dis.ccsi.vratnica.api.functions.ApiFunctions;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class ApiUserLogoutRequest extends ApiRequest {

    /**
     * The function name is the constant's name, SetUserLogout, as toString is not overridden.
     */
    public ApiUserLogoutRequest(){
        super.setApiFunction(ApiFunctions.SetUserLogout.toString());
    }

}
