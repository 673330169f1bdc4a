/*
 * Carries a user record that Jackson maps by the listed JSON keys and that Android can pass
 * between components as a Parcel. writeToParcel and the private Parcel constructor handle the five
 * string fields in one fixed order.
 */
package dis.ccsi.vratnica.api.response.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.vratnica.api.dto.NfcTagData;
import dis.ccsi.vratnica.api.json.JsonResponse;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@SuppressWarnings("UnnecessaryReturnStatement")
@Data
@ToString(callSuper = true)
@NoArgsConstructor
public class User implements Parcelable, JsonResponse {
	@JsonProperty("id")
	private String id;
	@JsonProperty("name")
	private String name;
	@JsonProperty("action")
	private String action;
	@JsonProperty("nfcTagId")
	private String nfcTagId;
	@JsonProperty("nfcTagText")
	private String nfcTagText;

	/**
	 * Leaves every other field null, so a user built only from tag text has no id, name, action or
	 * tag id.
	 */
	public User(final String nfcTagText) {
		this.nfcTagText = nfcTagText;
	}

	/**
	 * Copies only the tag id and text from the tag data; id, name and action stay null until set.
	 */
	public User(final NfcTagData nfcTagData) {
		this.nfcTagId = nfcTagData.getId();
		this.nfcTagText = nfcTagData.getText();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int flags) {
		// The write order here must match the read order in the Parcel constructor exactly, or
		// values come back in the wrong fields.
		parcel.writeString(this.id);
		parcel.writeString(this.name);
		parcel.writeString(this.action);
		parcel.writeString(this.nfcTagId);
		parcel.writeString(this.nfcTagText);
	}

	private User(final Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.action = in.readString();
		this.nfcTagId = in.readString();
		this.nfcTagText = in.readString();
	}

	/**
	 * Android looks up this static CREATOR by name to rebuild User objects from a Parcel.
	 */
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		@Override
		public User createFromParcel(final Parcel in) {
			return new User(in);
		}

		@Override
		public User[] newArray(final int size) {
			return new User[size];
		}
	};
}
