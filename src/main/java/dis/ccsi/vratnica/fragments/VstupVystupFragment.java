/*
 * Runs a screen with vstup and vystup buttons and a photo synchronisation panel showing how many
 * photos wait in the local database and how many have left that queue. The host activity must
 * implement OnVstupVystupListener: onAttach casts it, and onCreateView and the button clicks call
 * into it. onResume registers a connectivity receiver and a global exception receiver, and onPause
 * unregisters both. MainApplication's synchroStatus flag records a running synchronisation: the
 * synchro button sets it, and updateSynchroCounts, setSynchroColor and onClick clear it.
 */
package dis.ccsi.vratnica.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dis.ccsi.vratnica.MainActivity;
import dis.ccsi.vratnica.MainApplication;
import dis.ccsi.vratnica.R;
import dis.ccsi.vratnica.api.ApiRequest;
import dis.ccsi.vratnica.api.ApiResponse;
import dis.ccsi.vratnica.api.factory.ApiAbstractFactory;
import dis.ccsi.vratnica.api.factory.ApiFactoryProducer;
import dis.ccsi.vratnica.api.factory.enums.ApiFactoryTypes;
import dis.ccsi.vratnica.api.response.dto.internal.InternalAppSettings;
import dis.ccsi.vratnica.connectivity.utils.network.NetworkUtil;
import dis.ccsi.vratnica.manager.RequestManager;
import dis.ccsi.vratnica.receivers.GlobalExceptionReceiver;
import dis.ccsi.vratnica.sqlite.handler.DatabaseHandler;

public class VstupVystupFragment extends Fragment implements View.OnClickListener {

    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * The binder assigns these fields directly, so they must stay non-private; they are null until
     * ButterKnife.bind runs in onCreateView.
     */
    @Bind(R.id.photos_synchro_waiting_box)
    LinearLayout synchroWatingBox;

    @Bind(R.id.photos_synchro_ok)
    TextView synchroOk;

    @Bind(R.id.photos_synchro_btn)
    public Button synchroButton;

    @Bind(R.id.photos_synchro_waiting)
    TextView synchroWaiting;

    @Bind(R.id.action_vstup)
    ImageButton vstupButton;

    @Bind(R.id.action_vystup)
    ImageButton vystupButton;

    @Bind(R.id.synchro_progress_bar)
    public ProgressBar synchroProgressBar;


    private View rootView;

    private OnVstupVystupListener mCallback;

    private final String CLASS_TAG = getClass().getSimpleName();

    private DatabaseHandler dbHandler;

    private RequestManager requestManager;

    /**
     * Application context from onCreate; receiverExceptions is registered and unregistered on it,
     * while connectionReceiver goes through the activity, and each unregister must use the same
     * object as its register.
     */
    private Context context;

    private GlobalExceptionReceiver receiverExceptions;

    /**
     * Cached waiting count; setSynchroColor reads this cache, not the database, so onResume and
     * updateSynchroCounts refresh it first.
     */
    int synchroCountWaiting;

    int synchroCountOk;

    private ApiRequest apiRequest;

    private ApiResponse apiResponse;

    private ApiAbstractFactory apiAbstractFactory;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static VstupVystupFragment newInstance(int sectionNumber) {
        // onAttach reads ARG_SECTION_NUMBER from this bundle and connectionReceiver writes
        // appOffline into it, so the fragment must be built here; the bare constructor leaves
        // getArguments() null.
        VstupVystupFragment fragment = new VstupVystupFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(CLASS_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        dbHandler = DatabaseHandler.getInstance(context);
        requestManager = new RequestManager(context);
        this.apiAbstractFactory = ApiFactoryProducer.createApiFactory(ApiFactoryTypes.API_REQUEST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_vstup_vystup, container, false);
        ButterKnife.bind(this, rootView);
        // mCallback is already set, because onAttach runs before onCreateView;
        // checkInternalAppSettings must follow bind, as it uses the bound buttons.
        mCallback.initNfc();

        checkInternalAppSettings();

        synchroButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(
                getArguments().getInt(ARG_SECTION_NUMBER));

        try {
            mCallback = (OnVstupVystupListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnVstupVystupListener");
        }

    }

    /**
     * Hides each action button that the stored internal settings turn off; INVISIBLE rather than
     * GONE keeps its space so the other button stays in place. It never shows a button again, so
     * it relies on each onCreateView inflating a new layout.
     */
    public void checkInternalAppSettings() {
        Log.i(CLASS_TAG, "checkInternalAppSettings");
        InternalAppSettings internalAppSettings = requestManager.getAppManager().getInternalAppSettings();
        boolean visibleVstup = internalAppSettings.getIsCheckedVstup();
        boolean visibleVystup = internalAppSettings.getIsCheckedVystup();

        if (!visibleVstup) {
            vstupButton.setVisibility(View.INVISIBLE);
        }

        if (!visibleVystup) {
            vystupButton.setVisibility(View.INVISIBLE);
        }

        vstupButton.setOnClickListener(this);
        vystupButton.setOnClickListener(this);

    }

    /**
     * Only CONNECTIVITY_ACTION is registered for this receiver; it recolours the synchro button
     * from the current network state and, when online, sets appOffline to false in the fragment's
     * argument bundle.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.i(CLASS_TAG, "connectionReceiver - onReceive intent: " + intent.getAction());

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                setSynchroColor(NetworkUtil.isOnline(context));
            }

            if (NetworkUtil.isOnline(context)) {
                getArguments().putBoolean("appOffline", false);
            }
        }
    };

    /**
     * Implemented by the host activity; this fragment calls makeVstup, makeVystup, sychronize,
     * initNfc and showAlertDialog on it.
     */
    public interface OnVstupVystupListener {
        void makeVstup();
        void makeVystup();
        void sychronize();
        void initNfc();
        void showAlertDialog(int titleId, int messageId);
        void setActionBarColor(int color);
    }

    @Override
    public void onResume() {
        Log.d(CLASS_TAG, "onResume");
        super.onResume();

        // Registered here and unregistered in onPause, so both receivers act only while the
        // fragment is resumed; a new exception receiver is made each time.
        getActivity().registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receiverExceptions = new GlobalExceptionReceiver();
        IntentFilter globalExpFilter = new IntentFilter("dis.global.exception.intent.action.EXP_UPDATE");
        globalExpFilter.addCategory(Intent.CATEGORY_DEFAULT);
        context.registerReceiver(receiverExceptions, globalExpFilter);

        synchroCountWaiting = dbHandler.getPhotosCountSynchroWaiting();
        synchroWaiting.setText(String.valueOf(synchroCountWaiting));

        Log.d(CLASS_TAG, "synchroCountWaiting: " + synchroCountWaiting);

        if (synchroCountWaiting == 0) {
            synchroOk.setText("");
            synchroButton.setEnabled(false);
            synchroWatingBox.setBackgroundColor(getResources().getColor(R.color.blue_grey));
        } else {

            // AKCIA uz byla spustena, nezobrazuju http spinnner, cakam na vysledok v aktivite
             synchroWatingBox.setBackgroundColor(getResources().getColor(R.color.red_dark));
            Log.i(CLASS_TAG, "synchroStatus: " + MainApplication.getInstance().synchroStatus );
            Log.i(CLASS_TAG, "synchroButton enabled: " + synchroButton.isEnabled());

            // true means onClick started a synchronisation that has not been cleared, so the
            // button stays disabled with the spinner showing until updateSynchroCounts or
            // setSynchroColor resets the flag.
            if(MainApplication.getInstance().synchroStatus == true) {
                synchroButton.setEnabled(false);
                synchroProgressBar.setVisibility(View.VISIBLE);

            } else {
                synchroButton.setEnabled(true);
                synchroProgressBar.setVisibility(View.GONE);
            }


            if(NetworkUtil.isOnline(context)) {
                synchroButton.setBackgroundColor(getResources().getColor(R.color.green));
            }  else {
                synchroButton.setBackgroundColor(getResources().getColor(R.color.red));
            }

        }
    }


    @Override
    public void onPause() {
        Log.d(CLASS_TAG, "onPause");
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so these calls must stay paired with onResume.
        getActivity().unregisterReceiver(connectionReceiver);
        context.unregisterReceiver(receiverExceptions);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_vstup:
                Log.i(CLASS_TAG, "action_vstup");
                mCallback.makeVstup();
                break;
            case R.id.action_vystup:
                Log.i(CLASS_TAG, "action_vystup");
                mCallback.makeVystup();
                break;
            case R.id.photos_synchro_btn:
                // Re-reads the database rather than the cached count, so a queue emptied since
                // onResume is noticed.
                if(dbHandler.getPhotosCountSynchroWaiting() > 0) {
                    if (NetworkUtil.isOnline(context)) {
                        // The flag is set before sychronize runs, so a later onResume keeps the
                        // button disabled with the spinner while the activity handles the result.
                        MainApplication.getInstance().synchroStatus = true;
                        synchroButton.setEnabled(false);
                        synchroProgressBar.setVisibility(View.VISIBLE);
                        mCallback.sychronize();
                    } else {
                        // Offline: nothing starts; the flag is cleared, the button stays usable
                        // and a connectivity alert is shown.
                        MainApplication.getInstance().synchroStatus = false;
                        synchroButton.setEnabled(true);
                        synchroProgressBar.setVisibility(View.GONE);
                        mCallback.showAlertDialog(R.string.error_conn_common, R.string.default_synchro_connectivity_error);
                    }
                } else {
                    // refreshes the counts first, so the colour follows the empty queue
                    updateSynchroCounts();
                    MainApplication.getInstance().synchroStatus = false;
                    synchroButton.setEnabled(true);
                    synchroProgressBar.setVisibility(View.GONE);
                }
                break;

            default:

                Log.i(CLASS_TAG, "onClick UNDEFINED ACTION");

                break;
        }

    }

    /**
     * The waiting label still holds the previous count, so its difference from the database is how
     * many photos left the queue. Example: label 10, database 7, OK label empty gives
     * synchroCountOk 3, shown as 3; a later call with database 4 and label 7 gives 3 + 7 - 4 = 6.
     * Both labels must hold plain numbers for Integer.valueOf.
     */
    public void updateSynchroCounts() {
        Log.d(CLASS_TAG, "updateSynchroCounts");
        synchroCountWaiting = dbHandler.getPhotosCountSynchroWaiting();

        if (synchroCountWaiting != Integer.valueOf(synchroWaiting.getText().toString())) { // V DB je uz mensi pocet
            if (synchroOk.getText().length() == 0) { // Udaj sa nenastavil
                synchroCountOk = Integer.valueOf(synchroWaiting.getText().toString()) - synchroCountWaiting;

                // A grown queue gives a zero or negative difference, leaving the OK label empty
                // here; in the else branch it lowers the total, e.g. OK 6, label 4, database 5
                // gives 5.
                if (synchroCountOk > 0) {
                    synchroOk.setText(String.valueOf(synchroCountOk));
                }
            } else {

                // Once the label is filled, each later change adds as many photos as left the queue.
                synchroOk.setText(String.valueOf(Integer.valueOf(synchroOk.getText().toString())
                        + Integer.valueOf(synchroWaiting.getText().toString()) - synchroCountWaiting));
            }
        }

        synchroWaiting.setText(String.valueOf(synchroCountWaiting));
        Log.d(CLASS_TAG, "updateSynchroCounts - synchroCountWaiting = " + synchroCountWaiting);
        // Empty queue ends the run: setSynchroColor sees the zero cache and restores the default
        // drawable, and the button, flag and spinner are reset.
        if (synchroCountWaiting == 0) {
            synchroOk.setText("");
            setSynchroColor(NetworkUtil.isOnline(context));
            synchroButton.setEnabled(true);
            MainApplication.getInstance().synchroStatus = false;
            synchroProgressBar.setVisibility(View.GONE);

        }

    }

    /**
     * Colours the button only while the cached count is non-zero; going offline during a running
     * synchronisation also clears synchroStatus and hides the spinner.
     */
    public void setSynchroColor(boolean online) {
        Log.i(CLASS_TAG, "setSynchroColor isOnline: " + online);
        Log.d(CLASS_TAG, "synchroCountWaiting: " + synchroCountWaiting);
        if (synchroCountWaiting != 0) {
            if (online) {
                synchroButton.setBackgroundColor(getResources().getColor(R.color.green));
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API level 21, hence the
                // version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getActivity().getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }

            } else {
                synchroButton.setBackgroundColor(getResources().getColor(R.color.red));
                if (MainApplication.getInstance().synchroStatus == true) {
                    MainApplication.getInstance().synchroStatus = false;
                    synchroProgressBar.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getActivity().getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
            }

        } else { // nic na zosynchronizovanie
            // The selector drawable replaces any flat colour set earlier here or by onResume.
            synchroButton.setBackground(getResources().getDrawable(R.drawable.selector_button));
        }
        Log.i(CLASS_TAG, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
    }

}
