/*
 * Gives API callers an AppManager over the same preferences. Through the two-argument constructor,
 * it also stamps an outgoing ApiRequest with the stored device info. That constructor saves the
 * current DeviceInfo when none is stored or the version name differs, then reads it back from
 * preferences and sets it on the request.
 */
package dis.ccsi.vratnica.manager;

import android.content.Context;
import android.text.TextUtils;

import dis.ccsi.vratnica.api.ApiRequest;
import dis.ccsi.vratnica.api.Marshaller;
import dis.ccsi.vratnica.api.dto.DeviceInfo;
import dis.ccsi.vratnica.utils.DeviceUtils;

public class RequestManager {

	private final Context context;
	private AppManager appManager;

	public RequestManager(Context context) {
		this.context = context;
		appManager = new AppManager(context);
	}

	public RequestManager(Context context, ApiRequest request) {
		this.context = context;
		// AppManager::constructor
		appManager = new AppManager(context);

		DeviceInfo deviceInfoCurrent = DeviceUtils.getInfo(context);
		DeviceInfo deviceInfoStorred = appManager.getDeviceInfo();

		// Version names are compared as text, so "1.10" differs from "1.1" and "1.0.1" is read too.
		if (deviceInfoStorred == null
				|| (deviceInfoStorred != null && !TextUtils.equals(
						deviceInfoCurrent.getVersionName(), deviceInfoStorred.getVersionName()))) {
			appManager.storeDeviceInfo(deviceInfoCurrent);
		}

		// The request gets the copy read back from preferences. If storing failed, that is the
		// older stored value, or null when nothing was ever saved.
		request.setDeviceInfo(appManager.getDeviceInfo());
	}

	public <T> T deserializeApiResponse(String jsonResponse,
			Marshaller<T> marshaller) {

		return appManager.deserializeApiResponse(jsonResponse,
				marshaller);
	}

	public AppManager getAppManager() {
		return appManager;
	}

	/**
	 * Replacing the manager does not redo the device-info step the constructor already performed.
	 */
	public void setAppManager(AppManager appManager) {
		this.appManager = appManager;
	}
}
