package dis.ccsi.vratnica.api.dto.nfc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.vratnica.api.json.JsonRequest;

import lombok.Data;

/**
 * Model Obchodzke koji se koristi u Parcelable-u za puniju i čitanje iz vremenske memorije
 * Kao i za pripremu podatak za request nakon čitanja NFC identifikatora u Insert u tablicu
 */
@Data
public class Obchodzka implements JsonRequest, Parcelable {

    @JsonProperty("rowId")
    private String rowId;

    public Obchodzka() { }   //konstruktor po defaultu

    /**
     * Restores the object from a parcel; it must read fields in the same order writeToParcel
     * writes them, which today is just rowId.
     */
    private Obchodzka(Parcel in) {  //u konstruktor se punu vrijednosti iz parcel-a
        rowId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes rowId only, so any new field must be added here and in the parcel constructor in the
     * same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rowId);
    }

    /**
     * Static implementation of Parcelable Creator for this Model
     */
    public static final Creator<Obchodzka> CREATOR = new Creator<Obchodzka>() {

        /**
         * Creates object's instance from parcel.
         * Constructor inner parcel implemented above.
         * @param in parcel
         * @return object's instance
         */
        @Override
        public Obchodzka createFromParcel(Parcel in) {
            return new Obchodzka(in);
        }

        @Override
        public Obchodzka[] newArray(int size) {
            return new Obchodzka[size];
        }
    };
}
