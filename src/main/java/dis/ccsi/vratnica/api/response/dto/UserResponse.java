package dis.ccsi.vratnica.api.response.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.vratnica.api.json.JsonResponse;
import lombok.Data;

/**
 * The "response" of a login reply: the user the NFC tag belongs to.
 */
@Data
public class UserResponse implements JsonResponse {

    @JsonProperty("user")
    private User user;
}
