package dis.ccsi.vratnica.api.factory;

import dis.ccsi.vratnica.api.factory.core.ApiRequestFactory;
import dis.ccsi.vratnica.api.factory.enums.ApiFactoryTypes;

/**
 * Producer coje sadrži factory metodu za kreiranje instance _ApiAbstractFactory_ klase
 */
public class ApiFactoryProducer {

    /**
     * Factory metoda za creiranje instance _ApiAbstractFactory_ klase prema _ApiFactoryTypes_
     * @param apiFactoryType - factory type
     * @return ApiAbstractFactory - apstraktna factory klasa, ili null za nepodržani tip
     */
    public static ApiAbstractFactory createApiFactory(ApiFactoryTypes apiFactoryType) {
        // Only API_REQUEST gets a factory; API_RESPONSE and any other type fall through and return
        // null.
        ApiAbstractFactory factory = null;
        // A null apiFactoryType throws NullPointerException here, because equals is called on the
        // argument.
        if (apiFactoryType.equals(ApiFactoryTypes.API_REQUEST)) {
            factory = new ApiRequestFactory();
        }
        return factory;
    }

}
