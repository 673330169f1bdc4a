/*
 * Carries the APK update payload parsed from the JSON "response" key and makes it Parcelable so it
 * can be passed between Android components. writeToParcel and the private Parcel constructor each
 * handle the one response field in a matching order, and a null response comes back as null.
 */
package dis.ccsi.vratnica.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.vratnica.api.ApiResponse;
import dis.ccsi.vratnica.api.response.dto.UpdateResponse;

public class ApiUpdateApkResponse extends ApiResponse implements Parcelable {

  @JsonProperty("response")
  private UpdateResponse response;

  /**
   * Android finds this field by name when unparceling, so it must remain public, static and final
   * and be called CREATOR.
   */
  public static final Parcelable.Creator<ApiUpdateApkResponse> CREATOR = new Parcelable.Creator<ApiUpdateApkResponse>() {
    @Override
    public ApiUpdateApkResponse createFromParcel(Parcel in) {
      return new ApiUpdateApkResponse(in);
    }

    @Override
    public ApiUpdateApkResponse[] newArray(int size) {
      return new ApiUpdateApkResponse[size];
    }
  };

  public ApiUpdateApkResponse() {
    super();
  }

  public ApiUpdateApkResponse(UpdateResponse response) {
    super();
    this.response = response;
  }

  @Override
  public int describeContents() {
    // Zero says the parcel contains no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Only response goes into the parcel, so the reading constructor must take exactly one
    // Parcelable back; any new field needs matching write and read steps.
    out.writeParcelable(response, flags);
  }

  private ApiUpdateApkResponse(Parcel in) {
    // UpdateResponse's class loader is passed so its CREATOR can be resolved during unparceling.
    response = in.readParcelable(UpdateResponse.class.getClassLoader());
  }

  public UpdateResponse getResponse() {
    return response;
  }

  public void setResponse(UpdateResponse response) {
    this.response = response;
  }

  @Override
  public String toString() {
    return "ApiUpdateApkResponse [response=" + response + "]";
  }
}
