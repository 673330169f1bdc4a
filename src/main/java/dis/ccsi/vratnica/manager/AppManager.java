/*
 * Keeps the app's persistent state in one private SharedPreferences file. It stores a login flag
 * plus JSON copies of the user, device info, settings, mobile settings, internal app settings and
 * the Skupina list, each under its own key. Store methods serialize with a Jackson ObjectMapper
 * and write through one shared editor. Get methods read the string back and turn it into an object
 * via deserializeApiResponse, which yields null when the key is missing or the JSON cannot be
 * read. getSkupiny rebuilds typed Skupina and ObchodnaJednotka objects by hand from the generic
 * maps Jackson returns.
 */
package dis.ccsi.vratnica.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import dis.ccsi.vratnica.api.Marshaller;
import dis.ccsi.vratnica.api.dto.DeviceInfo;
import dis.ccsi.vratnica.api.response.ApiSettingsResponse;
import dis.ccsi.vratnica.api.response.dto.MobileSettings;
import dis.ccsi.vratnica.api.response.dto.ObchodnaJednotka;
import dis.ccsi.vratnica.api.response.dto.Settings;
import dis.ccsi.vratnica.api.response.dto.Skupina;
import dis.ccsi.vratnica.api.response.dto.User;
import dis.ccsi.vratnica.api.response.dto.internal.InternalAppSettings;
import dis.ccsi.vratnica.settings.enums.MediaDuration;
import dis.ccsi.vratnica.settings.enums.PhotoResolutionSize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AppManager {
	private static String CLASS_TAG = AppManager.class.getSimpleName();
	/**
	 * One mapper per instance is reused for every read and write.
	 */
	ObjectMapper mapper = new ObjectMapper();

	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Shared Pref
        private static final String PREF_NAME = "CCSISharedPrefVratnica";
	private static final String IS_LOGIN = "IsLoggedIn";
	private static final String KEY_USER = "user";
	private static final String KEY_DEVICE_INFO = "deviceInfo";
	private static final String KEY_SETTINGS = "settings";
	private static final String KEY_MOBILE_SETTINGS = "mobileSettings";
	private static final String KEY_INTERNAL_APP_SETTINGS = "internalAppSettings";
	private static final String KEY_SKUPINY_OBCHODNE_JEDNOTKY = "skupinyObchodneJednotky";

	// Context
	Context context;
	SharedPreferences pref;
	/**
	 * Every store method puts into this one editor, so a commit from any method also writes
	 * whatever other puts are still pending.
	 */
	SharedPreferences.Editor editor;

	public AppManager(Context context) {
		this.context = context;

		

			Log.d(CLASS_TAG, "PREF_NAME: " + PREF_NAME);

			pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
			editor = pref.edit();
	}

	/* STOREED COMMANDS */

	/**
	 * clear preferences
	 */
	public void clearPrefs() {
		Log.i(CLASS_TAG, "clearPrefs");
		// Removes every key, including device info, settings and the login flag.
		editor.clear().commit();
	}

	/**
	 * Create login session
	 * */
	public void doLogIn(User user) {
		Log.i(CLASS_TAG, "doLogIn");
		// storeUser commits, which already saves this flag. The final commit still saves it if
		// serializing the user fails.
		editor.putBoolean(IS_LOGIN, true);
		storeUser(user);

		editor.commit();
	}

	/**
	 * Clear session(log-out) details
	 * */
	public void doLogOut() {
		Log.i(CLASS_TAG, "doLogOut");

		// Only the flag is removed; the user JSON stays, so getUser still returns the last user.
		editor.remove(IS_LOGIN);
		editor.commit();
	}

	/**
	 * Store device info
	 * */
	public void storeDeviceInfo(DeviceInfo deviceInfo) {

		try {
			// store device info
			String jsonString = mapper.writeValueAsString(deviceInfo);

			editor.putString(KEY_DEVICE_INFO, jsonString);

			editor.commit();

		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Store settings, mobile settings and skupiny from the API response
	 * */
	public void storeApiSettings(ApiSettingsResponse response) {

		try {
			// store settings
			Settings settings = response.getResponse();

			MobileSettings mobilesettings = response.getResponse()
					.getSettings();

			String jsonString = mapper.writeValueAsString(settings);

			editor.putString(KEY_SETTINGS, jsonString);

			// store mobile settings

			jsonString = mapper.writeValueAsString(mobilesettings);

			editor.putString(KEY_MOBILE_SETTINGS, jsonString);
			// The string "0" drops the stored user. removeUser's commit also writes the settings
			// and mobile settings already put above.
			if (mobilesettings.getWithLogin().equals("0")) {
				removeUser();
			}

			// store skupiny obchodne jednotky

			List<Skupina> skupiny = response.getResponse().getSkupiny();

			jsonString = mapper.writeValueAsString(skupiny);

			editor.putString(KEY_SKUPINY_OBCHODNE_JEDNOTKY, jsonString);

			editor.commit();

		} catch (JsonProcessingException e) {
			// On a serialization failure midway, earlier puts stay pending in the editor until the
			// next commit from any method.
			e.printStackTrace();
		}
	}

	public void storeIternalAppSettings(InternalAppSettings internalAppSettings) {
		try {

			Log.d(CLASS_TAG, "storeIternalAppSettings, internalAppSettings: "
					+ internalAppSettings);

			String jsonString = mapper.writeValueAsString(internalAppSettings);

			editor.putString(KEY_INTERNAL_APP_SETTINGS, jsonString);

			editor.commit();

		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	private void storeUser(User user) {

		try {
			String jsonString = mapper.writeValueAsString(user);

			editor.putString(KEY_USER, jsonString);

			Log.d(CLASS_TAG, "store user[user] json: " + jsonString);

			editor.commit();
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}

	}

	private void removeUser() {
		Log.i(CLASS_TAG, "removeUser");

		editor.remove(KEY_USER);
		editor.commit();
	}

	/* RETRIEVE COMMANDS */

	public DeviceInfo getDeviceInfo() {

		String jsonString = pref.getString(KEY_DEVICE_INFO, null);
		return deserializeApiResponse(jsonString,
		       new Marshaller<DeviceInfo>(new DeviceInfo()));
	}

	public InternalAppSettings getInternalAppSettings() {

		String jsonString = pref.getString(KEY_INTERNAL_APP_SETTINGS, null);
		InternalAppSettings tmp = deserializeApiResponse(jsonString,
		       new Marshaller<InternalAppSettings>(new InternalAppSettings()));

		Log.d(CLASS_TAG, "getInternalAppSettings, B-internalAppSettings: "
				+ tmp);

		// No stored value, or unreadable JSON, falls back to defaults: both flags true,
		// MediaDuration.M1 and 1024x768 resolution.
		if (tmp == null) {
			tmp = new InternalAppSettings(true, true, MediaDuration.M1,
					PhotoResolutionSize.R1024x768_S786KB);
		}

		Log.d(CLASS_TAG, "getInternalAppSettings, A-internalAppSettings: "
				+ tmp);

		return tmp;
	}

	public Settings getSettings() {
		String jsonString = pref.getString(KEY_SETTINGS, null);
		return deserializeApiResponse(jsonString,
		       new Marshaller<Settings>(new Settings()));
	}

	public MobileSettings getMobileSettings() {
		String jsonString = pref.getString(KEY_MOBILE_SETTINGS, null);
		return deserializeApiResponse(jsonString,
		       new Marshaller<MobileSettings>(new MobileSettings()));
	}

	public User getUser() {

		String jsonString = pref.getString(KEY_USER, null);
		return deserializeApiResponse(jsonString,
		       new Marshaller<User>(new User()));
	}

	public List<Skupina> getSkupiny() {
		List<Skupina> skupiny = new ArrayList<Skupina>();
		String jsonString = pref.getString(KEY_SKUPINY_OBCHODNE_JEDNOTKY, null);

		// The marshaller instance is an ArrayList, so Jackson yields a list whose JSON objects
		// become LinkedHashMaps. That is why the loop below casts each element to a map.
		List<Object> rawSkupiny = deserializeApiResponse(jsonString,
				new Marshaller<List<Object>>(new ArrayList<Object>()));

		// rawSkupiny is null when the key is absent, so this loop expects stored skupiny;
		// hasObchodneJednotky reports whether the key exists.
		for (Object object : rawSkupiny) {
			LinkedHashMap<String, Object> rawSkupina = (LinkedHashMap<String, Object>) object;

			// Jackson reads JSON whole numbers that fit in an int as Integer, so e.g. "id": 7
			// casts to Integer 7.
			Integer skupinaId = (Integer) rawSkupina.get("id");
			String skupinaColor = (String) rawSkupina.get("color");
			String skupinaAction = (String) rawSkupina.get("vratnica_action");

			List<ObchodnaJednotka> obchodneJednotky = new ArrayList<ObchodnaJednotka>();
			List<Object> rawObchodneJednotky = (List<Object>) rawSkupina
					.get("items");

			for (Object item : rawObchodneJednotky) {
				LinkedHashMap<String, Object> rawObchDem = (LinkedHashMap<String, Object>) item;

				ObchodnaJednotka objchodnaJednotka = new ObchodnaJednotka(
						(Integer) rawObchDem.get("id"),
						(String) rawObchDem.get("action"),
						(String) rawObchDem.get("nazov"),
						(Integer) rawObchDem.get("poradie"));

				obchodneJednotky.add(objchodnaJednotka);
			}
			Skupina skupina = new Skupina(skupinaId, skupinaColor,
					skupinaAction, obchodneJednotky);

			skupiny.add(skupina);

		}
		return skupiny;
	}

	/**
	 * Returns the stored login status
	 * */
	public boolean isLoggedIn() {
		Log.i(CLASS_TAG, "isLogin: " + String.valueOf(pref.getBoolean(IS_LOGIN, false)));
		
		// The login flag defaults to false when it was never stored or was removed by doLogOut.
		return pref.getBoolean(IS_LOGIN, false);
	}
	
	public boolean hasDeviceInfo() {
		Log.i(CLASS_TAG, "hasDeviceInfo: " + pref.contains(KEY_DEVICE_INFO));
		
		return pref.contains(KEY_DEVICE_INFO);
	}
	
	public boolean hasObchodneJednotky() {
		Log.i(CLASS_TAG, "hasObchodneJednotky: " + pref.contains(KEY_SKUPINY_OBCHODNE_JEDNOTKY));
		
		return pref.contains(KEY_SKUPINY_OBCHODNE_JEDNOTKY);
	}

	@SuppressWarnings("unchecked")
	public <T> T deserializeApiResponse(String jsonResponse,
			Marshaller<T> marshaller) {

		T tmp = null;

		if (jsonResponse != null) {
			try {
				// Only the runtime class of the marshaller's instance reaches Jackson, because T
				// is erased. A generic list type is therefore read as a raw ArrayList.
				tmp = (T) mapper.readValue(jsonResponse, marshaller
						.getMarshallingInstance().getClass());

			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Returns null for a null input and for any parse or mapping error, which are only
		// printed.
		return tmp;
	}

	public <T> String serializeApiResponse(T object) {

		String tmp = null;
		try {
			tmp = mapper.writeValueAsString(object);

		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}

		Log.i("serialize", tmp.toString());
		return tmp;

	}
}
