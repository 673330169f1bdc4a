package dis.ccsi.vratnica.api.factory.enums;

/**
 * Enum klasa factory koja se koristi
 */
public enum ApiFactoryTypes {
    /**
     * Only API_REQUEST is handled by ApiFactoryProducer, which returns null for API_RESPONSE.
     */
    API_REQUEST,
    API_RESPONSE
}
