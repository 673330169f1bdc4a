/*
 * Wraps a single Update under the JSON key update and makes it parcelable by handing the work to
 * Update's own writeToParcel and CREATOR.
 */
package dis.ccsi.vratnica.api.response.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UpdateResponse implements Parcelable {

    @JsonProperty("update")
    private Update update;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeParcelable records the class name before the fields so that readParcelable can find
        // Update.CREATOR. A null update is read back as null.
        out.writeParcelable(update, flags);
    }

    public static final Parcelable.Creator<UpdateResponse> CREATOR
            = new Parcelable.Creator<UpdateResponse>() {
        public UpdateResponse createFromParcel(Parcel in) {
            return new UpdateResponse(in);
        }

        public UpdateResponse[] newArray(int size) {
            return new UpdateResponse[size];
        }
    };

    private UpdateResponse(Parcel in) {
        update = in.readParcelable(Update.class.getClassLoader());
    }


}
