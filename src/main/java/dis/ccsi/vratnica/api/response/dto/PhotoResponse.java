package dis.ccsi.vratnica.api.response.dto;

import android.os.Parcel;
import android.os.Parcelable;

import dis.ccsi.vratnica.api.json.JsonResponse;

/**
 * The "response" of an InsertVratnicaNfc reply; the reply's status is all the app reads of it.
 */
public class PhotoResponse implements JsonResponse, Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    public static final Parcelable.Creator<PhotoResponse> CREATOR
            = new Parcelable.Creator<PhotoResponse>() {
        public PhotoResponse createFromParcel(Parcel in) {
            return new PhotoResponse();
        }

        public PhotoResponse[] newArray(int size) {
            return new PhotoResponse[size];
        }
    };
}
