/*
 * Holds a user response parsed from the JSON "response" key, with Lombok generating accessors,
 * equality and toString.
 */
package dis.ccsi.vratnica.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.vratnica.api.ApiResponse;
import dis.ccsi.vratnica.api.response.dto.UserResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ApiUserResponse extends ApiResponse {

  @JsonProperty("response")
  private UserResponse response;

}
