/*
 * Carries three strings, id, text and created, and implements Parcelable so Android can flatten an
 * instance into a Parcel and rebuild it from one.
 */
package dis.ccsi.vratnica.api.dto;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class NfcTagData implements Parcelable {
    
    String id;
    String text;
    String created;

    public NfcTagData() {
    }
    
    /**
     * Leaves created null; writeString and readString carry the null through the Parcel.
     */
    public NfcTagData(String id, String text) {
        this.id = id;
        this.text = text;
    }
    
    public NfcTagData(String id, String text, String created) {
        this.id = id;
        this.text = text;
        this.created = created;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(text);
        out.writeString(created);
    }
    
    /**
     * Must read the fields in the same order writeToParcel writes them, or the values land in the
     * wrong fields.
     */
    private NfcTagData(Parcel in) {
        id = in.readString();
        text = in.readString();
        created = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances and arrays.
     */
    public static final Parcelable.Creator<NfcTagData> CREATOR
            = new Parcelable.Creator<NfcTagData>() {
        public NfcTagData createFromParcel(Parcel in) {
            return new NfcTagData(in);
        }

        public NfcTagData[] newArray(int size) {
            return new NfcTagData[size];
        }
    };
}
