/*
 * Request body that Jackson serializes as a single "settings" object holding the mobile settings,
 * with Lombok generating accessors, equality and both constructors.
 */
package dis.ccsi.vratnica.api.request.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.vratnica.api.json.JsonRequest;
import dis.ccsi.vratnica.api.response.dto.MobileSettings;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SettingsData implements JsonRequest{
  /**
   * The JSON key is "settings" whatever the field is named, so renaming the field does not change
   * the wire format.
   */
  @JsonProperty("settings")
  private MobileSettings mobileSttings;
}
