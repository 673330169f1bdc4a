/*
 * Holds internal app settings as a Jackson-mapped bean with defaults: both Vstup and Vystup checks
 * on, photo auto-delete at MediaDuration.M1 and photos at R1024x768_S786KB.
 */
package dis.ccsi.vratnica.api.response.dto.internal;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.vratnica.settings.enums.MediaDuration;
import dis.ccsi.vratnica.settings.enums.PhotoResolutionSize;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@SuppressWarnings("UnnecessaryReturnStatement")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class InternalAppSettings {
	/**
	 * The initial values apply only through the no-argument constructor; the all-argument
	 * constructor overwrites every field with what it is given, nulls included.
	 */
	@JsonProperty("isCheckedVstup")
	private Boolean isCheckedVstup = true;
	@JsonProperty("isCheckedVystup")
	private Boolean isCheckedVystup = true;
	@JsonProperty("photoAutoDeletePeriod")
	private MediaDuration photoAutoDeletePeriod = MediaDuration.M1;
	@JsonProperty("photoResolutionAndSize")
	private PhotoResolutionSize photoResolutionAndSize = PhotoResolutionSize.R1024x768_S786KB;
}
