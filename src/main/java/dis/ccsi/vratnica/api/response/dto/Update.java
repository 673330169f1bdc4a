/*
 * Holds update details that Jackson reads from JSON and makes them parcelable: objectId, mobilId,
 * appRole, and the version, URL, name and status of an APK. writeToParcel writes the two ids as
 * plain ints followed by five Strings. The private Parcel constructor reads them back in the same
 * order, boxing the ints into the Integer fields.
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
public class Update implements JsonResponse , Parcelable{

    @JsonProperty("objectId")
    private Integer objectId;

    @JsonProperty("mobilId")
    private Integer mobilId;

    @JsonProperty("appRole")
    private String appRole;

    @JsonProperty("apkVersion")
    private String apkVersion;

    @JsonProperty("apkUrl")
    private String apkUrl;

    @JsonProperty("apkName")
    private String apkName;

    @JsonProperty("status")
    private String status;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(objectId);
        out.writeInt(mobilId);
        out.writeString(appRole);
        out.writeString(apkVersion);
        out.writeString(apkUrl);
        out.writeString(apkName);
        out.writeString(status);
    }

    public static final Parcelable.Creator<Update> CREATOR
            = new Parcelable.Creator<Update>() {
        public Update createFromParcel(Parcel in) {
            return new Update(in);
        }

        public Update[] newArray(int size) {
            return new Update[size];
        }
    };

    /**
     * Used through CREATOR, including when UpdateResponse rebuilds its nested Update with
     * readParcelable. Any change to the read order here must be matched in writeToParcel.
     */
    private Update(Parcel in) {
        objectId = in.readInt();
        mobilId = in.readInt();
        appRole = in.readString();
        apkVersion = in.readString();
        apkUrl = in.readString();
        apkName = in.readString();
        status = in.readString();
    }
}
