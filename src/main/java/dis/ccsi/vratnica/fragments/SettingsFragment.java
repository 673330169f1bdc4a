/*
 * Shows the app's settings screen and keeps it in step with the stored InternalAppSettings,
 * reached through the RequestManager's app manager. onCreateView copies the stored values into the
 * check boxes and radio groups, then each listener reads the settings, changes one field and
 * stores the whole object back. The update button builds an UPDATE_APK request and runs it on an
 * AsyncTask. The task compares the server's APK version with the installed one and asks the host
 * activity, through SettingsListener, to offer the update. Lifecycle order matters: onAttach runs
 * before onCreate, so context ends up as the application context, and onCreate must create
 * requestManager before onCreateView reads settings through it.
 */
package dis.ccsi.vratnica.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.MediaType;

import dis.ccsi.vratnica.MainActivity;
import dis.ccsi.vratnica.R;
import dis.ccsi.vratnica.api.ApiRequest;
import dis.ccsi.vratnica.api.ApiResponse;
import dis.ccsi.vratnica.api.Marshaller;
import dis.ccsi.vratnica.api.dto.DeviceInfo;
import dis.ccsi.vratnica.api.factory.ApiAbstractFactory;
import dis.ccsi.vratnica.api.factory.ApiFactoryProducer;
import dis.ccsi.vratnica.api.factory.enums.ApiFactoryTypes;
import dis.ccsi.vratnica.api.helper.ApiHelper;
import dis.ccsi.vratnica.api.request.ApiUpdateApkRequest;
import dis.ccsi.vratnica.api.request.dto.UserData;
import dis.ccsi.vratnica.api.request.enums.ApiRequestType;
import dis.ccsi.vratnica.api.response.ApiStatus;
import dis.ccsi.vratnica.api.response.ApiUpdateApkResponse;
import dis.ccsi.vratnica.api.response.dto.MobileSettings;
import dis.ccsi.vratnica.api.response.dto.Update;
import dis.ccsi.vratnica.api.response.dto.User;
import dis.ccsi.vratnica.api.response.dto.internal.InternalAppSettings;
import dis.ccsi.vratnica.manager.RequestManager;
import dis.ccsi.vratnica.receivers.GlobalExceptionReceiver;
import dis.ccsi.vratnica.service.ServiceHandler;
import dis.ccsi.vratnica.settings.enums.MediaDuration;
import dis.ccsi.vratnica.settings.enums.PhotoResolutionSize;
import dis.ccsi.vratnica.sqlite.handler.DatabaseHandler;
import dis.ccsi.vratnica.utils.DeviceUtils;
import dis.ccsi.vratnica.utils.MediaUtils;

import java.io.IOException;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    private static final String CLASS_TAG = SettingsFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the number that onAttach passes to
     * MainActivity.onSectionAttached.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Holds the activity from onAttach until onCreate replaces it with the application context;
     * used for receivers, toasts, broadcasts and service calls.
     */
    private Context context;

    /**
     * Created in onPreExecute and dismissed in onPostExecute of each ApiRequestTask run.
     */
    private ProgressDialog progressDialog;
    private View rootView;
    /**
     * Host activity cast in onAttach; it receives the request to show the update dialog.
     */
    private SettingsListener mCallback;
    /**
     * Created in onCreate without a request, then replaced on each update click by one bound to
     * that request. Listeners and ApiRequestTask read this field at the moment they run, so they
     * use whichever instance is current.
     */
    private RequestManager requestManager;

    private DatabaseHandler dbHandler;

    /**
     * Keeps the last deserialized update response after onPostExecute.
     */
    private ApiResponse apiResponse;
    /**
     * Set on an update click and read later by doInBackground and by the instanceof check in
     * onPostExecute.
     */
    private ApiRequest apiRequest;
    private ApiAbstractFactory apiAbstractFactory;

    private String[] settingPhotosAutoDeletePeriods;

    @Bind(R.id.display_vstup)
    CheckBox vstupCheckBox;

    @Bind(R.id.display_vystup)
    CheckBox vystupCheckBox;

    /**
     * Child index i of this group stands for MediaDuration.values()[i], so the order of the radio
     * buttons in the layout must match the enum's declaration order.
     */
    @Bind(R.id.radio_group_photos_delete_period)
    RadioGroup photosDeletePeriod;

    /**
     * Same index mapping as photosDeletePeriod, here onto PhotoResolutionSize.values().
     */
    @Bind(R.id.radio_group_photos_resolution_size)
    RadioGroup photosResolutionSize;

    @Bind(R.id.photos_delete_old)
    Button photosDeleteOld;

    @Bind(R.id.update_version_btn)
    Button updateVersion;

    @Bind(R.id.version_name)
    TextView versionName;

    /**
     * A new receiver is registered in each onResume and unregistered in the matching onPause.
     */
    private GlobalExceptionReceiver receiverExceptions;

    // Fragment // start
    public static SettingsFragment newInstance(int number) {
        // Arguments survive the fragment being recreated, so onAttach can always read the section
        // number back.
        SettingsFragment fragment = new SettingsFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, number);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(CLASS_TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Overwrites the activity reference set in onAttach, so the fields created below are built
        // on the application context.
        context = getActivity().getApplicationContext();

        dbHandler = DatabaseHandler.getInstance(context);

        requestManager = new RequestManager(context);

        apiAbstractFactory = ApiFactoryProducer.createApiFactory(ApiFactoryTypes.API_REQUEST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(CLASS_TAG, "onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        this.rootView = rootView;

        // ButterKnife inject.
        ButterKnife.bind(this, rootView);

        // get settings on Photos tab
        settingPhotosAutoDeletePeriods = getResources()
                .getStringArray(R.array.settings_photo_auto_delete_period);
        // Runs before the radio listeners are attached, so checking the restored buttons does not
        // fire them and write the same values back.
        initInternalAppSettings();

        photosDeletePeriod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.d(CLASS_TAG, "photosDeletePeriod-onCheckedChanged");
                // indexOfChild counts every child of the group. Checking the third button gives
                // idChild 2 and MediaDuration.values()[2]. A child that is not a radio button
                // would shift this mapping.
                RadioButton selectedPeriod = (RadioButton) group.findViewById(checkedId);
                int idChild = group.indexOfChild(selectedPeriod);

                MediaDuration deletePeriod = MediaDuration.values()[idChild];
                // Settings are fetched fresh and the whole object is stored back, so every field
                // other than the delete period keeps its stored value.
                InternalAppSettings internalAppSettings = requestManager
                        .getAppManager().getInternalAppSettings();

                internalAppSettings.setPhotoAutoDeletePeriod(deletePeriod);
                requestManager.getAppManager().storeIternalAppSettings(internalAppSettings);
            }
        });

        photosResolutionSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.d(CLASS_TAG, "photosResolutionSize-onCheckedChanged");
                RadioButton selectedResolution = (RadioButton) group.findViewById(checkedId);
                int idChild = group.indexOfChild(selectedResolution);

                // Checking the first button gives idChild 0, which selects
                // PhotoResolutionSize.values()[0].
                PhotoResolutionSize photoResolutionSize = PhotoResolutionSize.values()[idChild];
                InternalAppSettings internalAppSettings = requestManager
                        .getAppManager().getInternalAppSettings();

                internalAppSettings.setPhotoResolutionAndSize(photoResolutionSize);
                requestManager.getAppManager().storeIternalAppSettings(internalAppSettings);
            }
        });

        // onClick listeners
        photosDeleteOld.setOnClickListener(this);
        updateVersion.setOnClickListener(this);

        // Appends to the label text already in the layout: a label "Version" with version name 1.2
        // becomes "Version 1.2".
        versionName.append(" " + DeviceUtils.getInfo(context).getVersionName());

        return rootView;
    }

    private void initInternalAppSettings() {
        // restore stored settings into the views
        InternalAppSettings internalAppSettings = requestManager
                .getAppManager()
                .getInternalAppSettings();

        // Each unchecked box disables the other, so the screen never lets the user clear both.
        // With vstup stored true and vystup false, vystup is disabled only if vstup is false, so
        // here vstup ends checked and disabled while vystup stays enabled and unchecked. With both
        // stored false, both boxes end up disabled.
        boolean permissionVstup = internalAppSettings.getIsCheckedVstup();
        boolean permissionVystup = internalAppSettings.getIsCheckedVystup();

        vstupCheckBox.setChecked(internalAppSettings.getIsCheckedVstup());
        if (!permissionVstup) {
            vystupCheckBox.setEnabled(Boolean.FALSE);
        }

        vystupCheckBox.setChecked(internalAppSettings.getIsCheckedVystup());
        if (!permissionVystup) {
            vstupCheckBox.setEnabled(Boolean.FALSE);
        }

        // auto delete old photos
        int deletePeriod = internalAppSettings.getPhotoAutoDeletePeriod().ordinal();
        // The enum ordinal picks the radio button at that position, the reverse of the listener's
        // mapping. The group therefore needs at least as many children as the enum has values.
        RadioButton periodLast = (RadioButton) photosDeletePeriod.getChildAt(deletePeriod);
        periodLast.setChecked(Boolean.TRUE);

        // default for taking new photos
        int resolutionSize = internalAppSettings.getPhotoResolutionAndSize().ordinal();
        // Restores the resolution choice by ordinal in the same way as the delete period above.
        RadioButton resolutionSizeLast = (RadioButton) photosResolutionSize.getChildAt(resolutionSize);
        resolutionSizeLast.setChecked(Boolean.TRUE);
    }

    @Override
    public void onAttach(Activity activity) {
        Log.i(CLASS_TAG, "onAttach");
        super.onAttach(activity);

        // This holds only until onCreate, which runs after onAttach and replaces it.
        context = activity;
        ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));

        try {
            // A host that does not implement SettingsListener fails here with a message naming the
            // interface, instead of failing later when the update dialog is requested.
            mCallback = (SettingsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SettingsListener");
        }
    }

    @Override
    public void onResume() {
        Log.i(CLASS_TAG, "onResume");
        super.onResume();

        // Listens only for the EXP_UPDATE action with the default category. registerReceiver and
        // unregisterReceiver both go through context, which by now is the application context.
        receiverExceptions = new GlobalExceptionReceiver();
        IntentFilter globalExpFilter = new IntentFilter("dis.global.exception.intent.action.EXP_UPDATE");
        globalExpFilter.addCategory(Intent.CATEGORY_DEFAULT);
        context.registerReceiver(receiverExceptions, globalExpFilter);
    }

    @Override
    public void onPause() {
        Log.i(CLASS_TAG, "onPause");

        // Must be given the same instance that onResume registered; every onResume creates a new
        // one.
        context.unregisterReceiver(receiverExceptions);
        super.onPause();
    }
    // Fragment // end


    // Controller // start
    @Override
    public void onClick(View v) {
        // Handles only the two buttons wired in onCreateView. The check boxes reach actionVstup
        // and actionVystup through the Butter Knife binder instead.
        int id = v.getId();
        Log.d(CLASS_TAG, "onClick, id: " + id);

        switch (id) {
            case R.id.photos_delete_old:
                InternalAppSettings internalAppSettings = requestManager
                        .getAppManager()
                        .getInternalAppSettings();

                // Uses the period as stored in settings, which the radio listener updates on every
                // change, so it matches the button shown as checked.
                MediaUtils.deleteOldPhotos(
                        internalAppSettings.getPhotoAutoDeletePeriod(),
                        context,
                        Boolean.TRUE);
                break;

            case R.id.update_version_btn:
                // A fresh request is built on every click, carrying the stored user and mobile
                // settings.
                apiRequest = apiAbstractFactory.createRequest(ApiRequestType.UPDATE_APK);

                MobileSettings mobileSttings = requestManager.getAppManager().getMobileSettings();
                User user = requestManager.getAppManager().getUser();
                UserData data = new UserData(user, mobileSttings);
                apiRequest.setData(data);

                // Replaces the shared manager with one bound to this request; later settings reads
                // anywhere in the fragment go through this new instance.
                requestManager = new RequestManager(context, apiRequest);
                // Each click starts its own task; the progress dialog cannot be cancelled, so it
                // blocks further taps until the task finishes.
                new ApiRequestTask().execute();
                break;
        }
    }

    @OnClick(R.id.display_vstup)
    public void actionVstup() {
        // Both states are read after the click has already toggled the box.
        boolean actionVstup = vstupCheckBox.isChecked();
        boolean actionVystup = vystupCheckBox.isChecked();
        Log.d(CLASS_TAG, "actionVstup: " + actionVstup + " | actionVystup: " + actionVystup);
        // Unchecking vstup locks vystup in its current state, so both boxes cannot end up cleared
        // through the screen.
        if (!actionVstup) {
            vystupCheckBox.setEnabled(Boolean.FALSE);
        } else {
            vystupCheckBox.setEnabled(Boolean.TRUE);
        }

        // save settings
        InternalAppSettings internalAppSettings =
                requestManager.getAppManager().getInternalAppSettings();

        // Both flags are written from the current boxes, so the stored pair always matches the
        // screen. For example, clearing vstup while vystup is checked stores false and true.
        internalAppSettings.setIsCheckedVstup(actionVstup);
        internalAppSettings.setIsCheckedVystup(actionVystup);

        requestManager.getAppManager().storeIternalAppSettings(internalAppSettings);
    }

    @OnClick(R.id.display_vystup)
    public void actionVystup() {
        boolean actionVstup = vstupCheckBox.isChecked();
        boolean actionVystup = vystupCheckBox.isChecked();
        Log.d(CLASS_TAG, "actionVstup: " + actionVstup + " | actionVystup: " + actionVystup);
        // Mirror of actionVstup: unchecking vystup locks vstup.
        if (!actionVystup) {
            vstupCheckBox.setEnabled(Boolean.FALSE);
        } else {
            vstupCheckBox.setEnabled(Boolean.TRUE);
        }

        // save settings
        InternalAppSettings internalAppSettings =
                requestManager.getAppManager().getInternalAppSettings();

        // Both flags are stored here too, so whichever box is clicked last, the pair saved matches
        // both boxes.
        internalAppSettings.setIsCheckedVstup(actionVstup);
        internalAppSettings.setIsCheckedVystup(actionVystup);

        requestManager.getAppManager().storeIternalAppSettings(internalAppSettings);
    }

    /**
     * Async Task
     * Runs the update check service call in the background.
     */
    private class ApiRequestTask extends AsyncTask<Void, Void, String> {
        private ObjectMapper mapper = new ObjectMapper();
        private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        /**
         * Runs on the UI thread before doInBackground, so the dialog is showing before the network
         * call starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(CLASS_TAG, "onPreExecute ApiRequestTask");

            // getActivity() is used here, so the fragment must still be attached when the task
            // starts.
            progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setIcon(R.drawable.ic_launcher);
            progressDialog.setTitle(getString(R.string.progress_title));
            progressDialog.setMessage(getString(R.string.progress_data_loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            Log.d(CLASS_TAG, "doInBackground");

            // Creating service handler class instance
            String jsonStr = null;
            // On IOException jsonStr stays null, so onPostExecute skips all handling. The failure
            // is reported only through the broadcast below.
            try {
                ServiceHandler serviceHandler = new ServiceHandler(context);
                jsonStr = serviceHandler.call(requestManager, apiRequest);

            } catch (IOException e) {
                // The broadcast carries the mobile settings, the exception message, its cause, or
                // an empty string when there is none, and the stack trace as extras.
                Intent exceptionGlobalIntent = new Intent();
                exceptionGlobalIntent.setAction("dis.global.exception.intent.action.EXP_SERVICE");
                exceptionGlobalIntent.addCategory(Intent.CATEGORY_DEFAULT);
                exceptionGlobalIntent.putExtra(
                        "mobileSettings", requestManager.getAppManager().getMobileSettings());
                exceptionGlobalIntent.putExtra("exceptionMessage", e.getMessage());
                exceptionGlobalIntent.putExtra(
                        "exceptionCause", e.getCause() != null ? e.getCause().toString() : "");
                exceptionGlobalIntent.putExtra(
                        "exceptionStack", GlobalExceptionReceiver.getStackTraceArray(e));

                // Alongside those extras, a RuntimeException naming the action is put in a bundle
                // under "exception".
                Throwable mExp = new RuntimeException(
                        "Exception - dis.global.exception.intent.action.EXP_SERVICE");
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("exception", mExp);
                exceptionGlobalIntent.putExtras(mBundle);

                // Sent through context, which by now is the application context.
                context.sendBroadcast(exceptionGlobalIntent);
                e.printStackTrace();
            }

            Log.i(CLASS_TAG, "Response> " + jsonStr);
            return jsonStr;
        }

        /**
         * Runs on the UI thread after doInBackground and receives its return value.
         */
        @Override
        protected void onPostExecute(String result) {
            Log.i(CLASS_TAG, "onPostExecute - result: " + result);

            super.onPostExecute(result);

            // dismiss progress dialog
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Only the APK update request is handled here; for any other request type, or a failed
            // call that GlobalExceptionReceiver already reported, the result is dropped.
            if (result != null && apiRequest instanceof ApiUpdateApkRequest) {

                // An error body is deserialized as ApiStatus and shown as a toast; any other body
                // is treated as an update response.
                if (ApiHelper.hasError(result)) {
                    // get error
                    ApiStatus apiStatus = requestManager.deserializeApiResponse(
                            result, new Marshaller<>(new ApiStatus()));

                    Toast.makeText(
                            context,
                            // a body that is no status at all is shown as it came
                            apiStatus == null ? result : "status: " + apiStatus.getStatus() + ", errorMsg: " + apiStatus.getErrorMsg(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // response ok
                    apiResponse = requestManager.deserializeApiResponse(
                            result, new Marshaller<>(new ApiUpdateApkResponse()));

                    // The cast and chained getters require the deserialized response to be an
                    // ApiUpdateApkResponse that carries an Update.
                    Update update = ((ApiUpdateApkResponse) apiResponse).getResponse().getUpdate();
                    Log.d(CLASS_TAG, update.toString());

                    /*
                     * 1) check current app apk version vs app version from the server
                     * 2) show message dialog
                     */
                    DeviceInfo deviceInfo = DeviceUtils.getInfo(context);

                    // any version difference offers the update
                    if (!TextUtils.equals(deviceInfo.getVersionName(), update.getApkVersion())) {

                        Log.i(CLASS_TAG, "device version: " + deviceInfo.getVersionName()
                                + " != db apkVersion: " + update.getApkVersion());
                        Log.i(CLASS_TAG, "device version: " + deviceInfo.getVersionName()
                                + " < db apkVersion: " + update.getApkVersion());

                        // create message
                        String title = getString(R.string.settings_update_version_title);
                        // With server version 2.0 and device version 1.9, the message reads
                        // "<new-version text> 2.0", then "<old-version text> 1.9", then the
                        // install text, each on its own line.
                        String message = getString(R.string.settings_update_version_msg_new_version)
                                .concat(" " + update.getApkVersion())
                                .concat("\n")
                                .concat(getString(R.string.settings_update_version_msg_old_version))
                                .concat(" " + deviceInfo.getVersionName())
                                .concat("\n")
                                .concat(getString(R.string.settings_update_version_msg_install));

                        // The Update is passed along so the host activity has the server's update
                        // details when it shows the dialog.
                        mCallback.showApkUpdateDialog(update, title, message);
                    } else {
                        // no new update on server, create toast
                        Toast.makeText(
                                context,
                                R.string.settings_update_version_msg_no_new_version,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
    // Controller // end


    // Interface to communicate FragmentSettings fragment with MainActivity. // start
    public interface SettingsListener {
        /**
         * Called from onPostExecute only when the server's APK version text differs from the
         * installed version name.
         */
        public void showApkUpdateDialog(Update update, String title, String msg);
    }
    // Interface to communicate FragmentSettings fragment with MainActivity. // end
}
