/*
 * Request body that extends the settings request, so its JSON carries the inherited "settings"
 * object next to "user", "nfc", "series" and "obchodnaJednotka". Callers pick one of two
 * constructors, and the shorter one leaves the last three fields null. Lombok equality and
 * toString include the inherited settings.
 */
package dis.ccsi.vratnica.api.request.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.vratnica.api.dto.NfcTagData;
import dis.ccsi.vratnica.api.dto.SeriesData;
import dis.ccsi.vratnica.api.json.JsonRequest;
import dis.ccsi.vratnica.api.response.dto.MobileSettings;
import dis.ccsi.vratnica.api.response.dto.ObchodnaJednotka;
import dis.ccsi.vratnica.api.response.dto.User;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class UserData extends SettingsData implements JsonRequest {
  /**
   * Passes the settings up to SettingsData; nfc, series and obchodnaJednotka stay null here.
   */
  public UserData(final User user, final MobileSettings settings) {
    super(settings);
    this.user = user;
  }
  /**
   * Sets all five values, the settings through the superclass constructor and the rest directly.
   */
  public UserData(final User user, final MobileSettings settings, final NfcTagData nfcTagData, final SeriesData seriesData, final ObchodnaJednotka obchodnaJednotka) {
    super(settings);
    this.user = user;
    this.nfc = nfcTagData;
    this.series = seriesData;
    this.obchodnaJednotka = obchodnaJednotka;
  }

  @JsonProperty("user")
  private User user;
  @JsonProperty("nfc")
  private NfcTagData nfc;
  @JsonProperty("series")
  private SeriesData series;
  @JsonProperty("obchodnaJednotka")
  private ObchodnaJednotka obchodnaJednotka;
}
