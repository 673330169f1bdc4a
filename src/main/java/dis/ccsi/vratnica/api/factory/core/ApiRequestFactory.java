package dis.ccsi.vratnica.api.factory.core;

import dis.ccsi.vratnica.api.ApiRequest;
import dis.ccsi.vratnica.api.factory.ApiAbstractFactory;
import dis.ccsi.vratnica.api.request.ApiSettingsRequest;
import dis.ccsi.vratnica.api.request.ApiUpdateApkRequest;
import dis.ccsi.vratnica.api.request.ApiUserLoginNfcRequest;
import dis.ccsi.vratnica.api.request.ApiUserLogoutRequest;
import dis.ccsi.vratnica.api.request.ApiVratnicaInsertNfcRequest;
import dis.ccsi.vratnica.api.request.enums.ApiRequestType;

/**
 * Factory koja vraća odredjeni ApiRequest tip (klasu) (bez uključivanja apstraktnog tipa)
 */
public class ApiRequestFactory extends ApiAbstractFactory {

    /**
     * Na osnovu ApiRequestType specificiranog prije slanja zahtjeva vraća točan request
     * @param apiRequestType - odredjeno koje opcije sadrži koategoria EnumType
     * @return odredjeni ApiRequest tip, ili null za nepodržani tip
     */
    @Override
    public ApiRequest createRequest(final ApiRequestType apiRequestType) {

        // A null apiRequestType throws NullPointerException on this first equals; any type not
        // listed below returns null.
        if(apiRequestType.equals(ApiRequestType.SETTINGS)){
            return new ApiSettingsRequest();
        } else if(apiRequestType.equals(ApiRequestType.UPDATE_APK)){
            return new ApiUpdateApkRequest();
        } else if(apiRequestType.equals(ApiRequestType.USER_LOGIN_NFC)){
            return new ApiUserLoginNfcRequest();
        } else if(apiRequestType.equals(ApiRequestType.USER_LOGOUT)){
            // USER_LOGOUT maps to the request that sends SetUserLogout, not the NFC logout
            // variant.
            return new ApiUserLogoutRequest();
        } else if(apiRequestType.equals(ApiRequestType.VRATNICA_NFC)){
            return new ApiVratnicaInsertNfcRequest();
        }

        return null;
    }
}
