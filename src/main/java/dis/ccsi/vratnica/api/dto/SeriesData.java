/*
 * Holds uuid, countSent and created as strings and round-trips them through an Android Parcel;
 * Lombok adds accessors, equals and hashCode.
 */
package dis.ccsi.vratnica.api.dto;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class SeriesData implements Parcelable {
    
    String uuid;
    String countSent;
    String created;

    public SeriesData() {
    }
    
    public SeriesData(String uuid, String countSent, String created) {
        this.uuid = uuid;
        this.countSent = countSent;
        this.created = created;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
        out.writeString(countSent);
        out.writeString(created);
    }
    
    /**
     * Reads uuid, countSent and created in the same order writeToParcel writes them; changing one
     * side alone mismatches the fields.
     */
    private SeriesData(Parcel in) {
        uuid = in.readString();
        countSent = in.readString();
        created = in.readString();
    }

    /**
     * Required by the Parcelable contract; newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<SeriesData> CREATOR
            = new Parcelable.Creator<SeriesData>() {
        public SeriesData createFromParcel(Parcel in) {
            return new SeriesData(in);
        }

        public SeriesData[] newArray(int size) {
            return new SeriesData[size];
        }
    };
}
