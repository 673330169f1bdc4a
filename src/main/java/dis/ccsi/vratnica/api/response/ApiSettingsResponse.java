/*
 * Wraps a Jackson-parsed settings payload from the JSON "response" key so it can cross Android
 * component boundaries as a Parcelable. Parceling writes only the response field, and the private
 * Parcel constructor reads it back in the same single step. A null response survives the round
 * trip as null.
 */
package dis.ccsi.vratnica.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.vratnica.api.ApiResponse;
import dis.ccsi.vratnica.api.response.dto.Settings;

public class ApiSettingsResponse extends ApiResponse implements Parcelable {

  @JsonProperty("response")
  private Settings response;

  /**
   * Android looks up this static CREATOR by name to rebuild instances, so its name and its public
   * static final modifiers must stay as they are.
   */
  public static final Parcelable.Creator<ApiSettingsResponse> CREATOR = new Parcelable.Creator<ApiSettingsResponse>() {
    @Override
    public ApiSettingsResponse createFromParcel(Parcel in) {
      return new ApiSettingsResponse(in);
    }

    @Override
    public ApiSettingsResponse[] newArray(int size) {
      return new ApiSettingsResponse[size];
    }
  };

  public ApiSettingsResponse() {
    super();
  }

  public ApiSettingsResponse(Settings response) {
    super();
    this.response = response;
  }

  @Override
  public int describeContents() {
    // Zero means the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Only response is written, so the Parcel constructor must read exactly one Parcelable back;
    // adding a field means changing both methods in the same order.
    out.writeParcelable(response, flags);
  }

  private ApiSettingsResponse(Parcel in){
    // The Settings class loader lets readParcelable find the Settings CREATOR, which the default
    // loader may not see.
    response = in.readParcelable(Settings.class.getClassLoader());
  }
  public Settings getResponse() {
    return response;
  }

  public void setResponse(Settings response) {
    this.response = response;
  }

  @Override
  public String toString() {
    return "ApiSettingsResponse [response=" + response + "]";
  }

}
