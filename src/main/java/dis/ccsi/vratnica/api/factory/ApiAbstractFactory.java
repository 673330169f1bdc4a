package dis.ccsi.vratnica.api.factory;

import dis.ccsi.vratnica.api.ApiRequest;
import dis.ccsi.vratnica.api.request.enums.ApiRequestType;

/**
 * Apstraktna factory klasa iz koje se nasljeduju druge factory klase
 * Metoda se implementira u klasama koje izvode ovu apstraktnu klasu
 */
public abstract class ApiAbstractFactory {

    /**
     * Subclasses may return null for a request type they do not support, so callers have to check
     * the result.
     */
    public abstract ApiRequest createRequest(ApiRequestType apiRequestType);

}
