package dis.ccsi.vratnica.manager;

import android.content.Context;

import dis.ccsi.vratnica.api.ApiRequest;
import dis.ccsi.vratnica.api.Marshaller;
import dis.ccsi.vratnica.api.dto.DeviceInfo;
import dis.ccsi.vratnica.utils.DeviceUtils;

/**
 * Wraps an AppManager and, when given a request, attaches the stored device info to it.
 */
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

		// Version names are compared as floats, so "1.10" equals "1.1" and a name that is not
		// numeric throws NumberFormatException.
		if (deviceInfoStorred == null
				|| (deviceInfoStorred != null && Float
						.valueOf(deviceInfoCurrent.getVersionName())
						.compareTo(
								Float.valueOf(deviceInfoStorred.getVersionName())) != 0)) {
			appManager.storeDeviceInfo(deviceInfoCurrent);
		}

		// The device info is read back from preferences, so the request gets what was actually
		// stored, or null if the write failed.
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

	public void setAppManager(AppManager appManager) {
		this.appManager = appManager;
	}
}
