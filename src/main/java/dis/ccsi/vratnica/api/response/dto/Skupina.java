/*
 * Describes one group with an id, a color, a vratnica_action value and its list of
 * ObchodnaJednotka items, read by Jackson and copied through an Android Parcel. writeToParcel puts
 * the id as a plain int, then the two Strings, then the typed list. The private Parcel constructor
 * reads them back in that order and rebuilds each item with ObchodnaJednotka.CREATOR.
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
public class Skupina implements JsonResponse , Parcelable{

    @JsonProperty("id")
    private Integer id;

    @JsonProperty("color")
    private String color;

    @JsonProperty("vratnica_action")
    private String vratnicaAction;

    /**
     * Mapped from the JSON key items, not from the field name.
     */
    @JsonProperty("items")
    private List<ObchodnaJednotka> obchodneJednotky;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(color);
        out.writeString(vratnicaAction);
        out.writeTypedList(obchodneJednotky);
    }

    public static final Parcelable.Creator<Skupina> CREATOR
            = new Parcelable.Creator<Skupina>() {
        public Skupina createFromParcel(Parcel in) {
            return new Skupina(in);
        }

        public Skupina[] newArray(int size) {
            return new Skupina[size];
        }
    };

    private Skupina(Parcel in) {
        id = in.readInt();
        color = in.readString();
        vratnicaAction = in.readString();
        // A list is created first because readTypedList needs one to fill. A null list comes back
        // empty.
        if (obchodneJednotky == null) {
            obchodneJednotky = new ArrayList<>();
        }
        in.readTypedList(obchodneJednotky, ObchodnaJednotka.CREATOR);
    }

}
