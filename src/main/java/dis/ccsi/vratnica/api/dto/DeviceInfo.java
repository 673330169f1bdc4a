/*
 * Describes the sending device for JSON: getters are hidden from auto-detection, so the annotated
 * fields set the keys, versionCode is ignored, and null or empty values are omitted.
 */
package dis.ccsi.vratnica.api.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
@JsonIgnoreProperties({"versionCode"})
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class DeviceInfo {

    @JsonProperty("vendor")
    private String vendor;

    @JsonProperty("model")
    private String model;

    @JsonProperty("deviceID")
    private String deviceId;

    @JsonProperty("version_os")
    private String versionOS;

    @JsonProperty("version_app")
    private String versionName;
    
    private String versionCode;

    // Capitalises only the first character, so "abc" becomes "Abc" while "Abc" is kept as is; a
    // null or empty vendor throws before anything is stored.
    public void setVendor(String vendor) {
        String firstCap = String.valueOf(Character.toUpperCase(vendor.charAt(0))) + vendor.substring(1);
        this.vendor = Character.isUpperCase(vendor.charAt(0)) ? vendor : firstCap;
    }
}
