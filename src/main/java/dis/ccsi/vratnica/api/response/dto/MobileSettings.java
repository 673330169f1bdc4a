/*
 * Carries a set of mobile settings that Jackson fills from the named JSON keys and that Android
 * can pass between components through a Parcel. writeToParcel and the private Parcel constructor
 * must stay in step. Fields go out and come back in the same order, Integers through
 * writeValue/readValue and Strings through writeString/readString, and each of these pairs carries
 * null.
 */
package dis.ccsi.vratnica.api.response.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.vratnica.api.json.JsonResponse;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MobileSettings implements JsonResponse , Parcelable {

    @JsonProperty("objectId")
    private Integer objectId;

    @JsonProperty("objectName")
    private String objectName;

    @JsonProperty("mobilId")
    private Integer mobilId;

    @JsonProperty("appRole")
    private String appRole;

    @JsonProperty("withLogin")
    private String withLogin;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // writeValue keeps a null objectId or mobilId, which the server may leave out
        out.writeValue(objectId);
        out.writeString(objectName);
        out.writeValue(mobilId);
        out.writeString(appRole);
        out.writeString(withLogin);
    }

    public static final Parcelable.Creator<MobileSettings> CREATOR
            = new Parcelable.Creator<MobileSettings>() {
        public MobileSettings createFromParcel(Parcel in) {
            return new MobileSettings(in);
        }

        public MobileSettings[] newArray(int size) {
            return new MobileSettings[size];
        }
    };

    /**
     * Reached only through CREATOR. A field added to writeToParcel must be read here at the same
     * position, or every later field is read from the wrong bytes.
     */
    private MobileSettings(Parcel in) {
        // readValue returns null where null was written.
        objectId = (Integer) in.readValue(Integer.class.getClassLoader());
        objectName = in.readString();
        mobilId = (Integer) in.readValue(Integer.class.getClassLoader());
        appRole = in.readString();
        withLogin = in.readString();
    }
}
