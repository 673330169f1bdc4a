/*
 * Abstract base for requests serialized with the JSON keys "function", "device" and "data"; Lombok
 * supplies accessors, equals, hashCode and toString.
 */
package dis.ccsi.vratnica.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.vratnica.api.dto.DeviceInfo;
import dis.ccsi.vratnica.api.json.JsonRequest;

import lombok.Data;
import lombok.ToString;

@Data
@ToString(callSuper = true)
public abstract class ApiRequest implements JsonRequest {

  @JsonProperty("function")
  private String apiFunction;

  @JsonProperty("device")
  private DeviceInfo deviceInfo;

  /**
   * Typed as JsonRequest, so another request object can be nested as the payload.
   */
  @JsonProperty("data")
  private JsonRequest data;
}
