/*
 * Describes one entry with an id, action, nazov and poradie, filled by Jackson from JSON or built
 * directly, and copied through an Android Parcel. writeToParcel writes id and poradie as plain
 * ints with the two Strings between them. The private Parcel constructor reads them back in that
 * same order and boxes the ints into the Integer fields.
 */
package dis.ccsi.vratnica.api.response.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.vratnica.api.json.JsonResponse;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ObchodnaJednotka implements JsonResponse, Parcelable {

    @JsonProperty("id")
    private Integer id;

    @JsonProperty("action")
    private String action;

    @JsonProperty("nazov")
    private String nazov;

    @JsonProperty("poradie")
    private Integer poradie;

    /**
     * Builds an entry from a textual id, which Integer.valueOf parses: "12" gives id 12, and text
     * that is not a number throws NumberFormatException. poradie is left null.
     */
    public ObchodnaJednotka(String id, String action, String nazov) {
        this.id = Integer.valueOf(id);
        this.action = action;
        this.nazov = nazov;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(action);
        out.writeString(nazov);
        out.writeInt(poradie);
    }

    public static final Parcelable.Creator<ObchodnaJednotka> CREATOR
            = new Parcelable.Creator<ObchodnaJednotka>() {
        public ObchodnaJednotka createFromParcel(Parcel in) {
            return new ObchodnaJednotka(in);
        }

        public ObchodnaJednotka[] newArray(int size) {
            return new ObchodnaJednotka[size];
        }
    };

    private ObchodnaJednotka(Parcel in) {
        id = in.readInt();
        action = in.readString();
        nazov = in.readString();
        poradie = in.readInt();
    }
}
