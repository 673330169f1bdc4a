package dis.ccsi.vratnica.api.json;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Zajedničko sučelje za request modele
 * Serijalizacija ide preko polja (ne preko _getters_), nepoznata svojstva se ignoriraju, a _null_ vrijednosti se ne serijaliziraju
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
                getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface JsonRequest {
}
