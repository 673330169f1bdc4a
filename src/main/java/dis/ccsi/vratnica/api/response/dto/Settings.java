/*
 * Pairs a MobileSettings object with a list of Skupina groups read from one JSON object, and makes
 * the pair parcelable. The nested objects are written and rebuilt through their own writeToParcel
 * and CREATOR, so the whole tree, down to each ObchodnaJednotka, is copied in one pass.
 */
package dis.ccsi.vratnica.api.response.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.vratnica.api.json.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Settings implements JsonResponse, Parcelable {

    @JsonProperty("settings")
    private MobileSettings settings;

    @JsonProperty("skupiny")
    private List<Skupina> skupiny;

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(settings, flags);
        out.writeTypedList(skupiny);
    }

    public static final Parcelable.Creator<Settings> CREATOR
            = new Parcelable.Creator<Settings>() {
        public Settings createFromParcel(Parcel in) {
            return new Settings(in);
        }

        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };

    private Settings(Parcel in) {
        settings = in.readParcelable(MobileSettings.class.getClassLoader());
        // readTypedList fills an existing list rather than creating one, so a list is made first.
        // A null list written by writeTypedList comes back as an empty list.
        if (skupiny == null) {
            skupiny = new ArrayList<>();
        }
        in.readTypedList(skupiny, Skupina.CREATOR);
    }

}
