/*
 * Carries the photo payload of an NFC response from the JSON "response" key. Lombok adds accessors
 * and the no-argument constructor, and Parcelable support lets instances pass between Android
 * components. Only response is parceled, read back in the same order it is written.
 */
package dis.ccsi.vratnica.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.vratnica.api.ApiResponse;
import dis.ccsi.vratnica.api.response.dto.PhotoResponse;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ApiVratnicaInsertNfcResponse extends ApiResponse implements Parcelable {

  @JsonProperty("response")
  private PhotoResponse response;

  /**
   * The CREATOR name and its public static final modifiers are required for Android to rebuild
   * instances from a parcel.
   */
  public static final Parcelable.Creator<ApiVratnicaInsertNfcResponse> CREATOR = new Parcelable.Creator<ApiVratnicaInsertNfcResponse>() {
    @Override
    public ApiVratnicaInsertNfcResponse createFromParcel(Parcel in) {
      return new ApiVratnicaInsertNfcResponse(in);
    }

    @Override
    public ApiVratnicaInsertNfcResponse[] newArray(int size) {
      return new ApiVratnicaInsertNfcResponse[size];
    }
  };

  public ApiVratnicaInsertNfcResponse(PhotoResponse response) {
    super();
    this.response = response;
  }

  @Override
  public int describeContents() {
    // Zero marks the parcel as holding no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Only this one field is written, which the Parcel constructor mirrors by reading a single
    // Parcelable.
    out.writeParcelable(response, flags);
  }

  private ApiVratnicaInsertNfcResponse(Parcel in) {
    // PhotoResponse's class loader lets readParcelable locate its CREATOR; a null written earlier
    // comes back as null.
    response = in.readParcelable(PhotoResponse.class.getClassLoader());
  }

}
