/*
 * Shows how strong the current wifi or mobile data connection is, on a speedometer and two gauge
 * views, with a list of details for that connection type. onCreateView registers a
 * PhoneStateListener with the TelephonyManager for signal strength updates, picks the list adapter
 * by network type, sets up the gauges and starts a timer that restarts itself. onDestroyView
 * cancels the timer and unregisters the listener. Each signal callback goes to renderGauge. It
 * refreshes the adapter that matches the network type, sets the gauges up again and gives them a
 * percentage, or empties the lists and zeroes the gauges when offline. The views, adapters and tm
 * are fields set in onCreateView and shared by the lifecycle methods, the listener and the timer.
 */
package dis.ccsi.vratnica.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import dis.android.widgets.controls.gauge.GaugeView;
import dis.android.widgets.controls.gauge.SpeedometerGauge;
import dis.ccsi.vratnica.MainActivity;
import dis.ccsi.vratnica.R;
import dis.ccsi.vratnica.connectivity.utils.mobile.MobileStrengthUtil;
import dis.ccsi.vratnica.connectivity.utils.network.NetworkUtil;
import dis.ccsi.vratnica.connectivity.utils.wifi.WifiStrengthUtil;
import dis.ccsi.vratnica.fragments.ui.adapters.MobileDataInfoListAdapter;
import dis.ccsi.vratnica.fragments.ui.adapters.WifiInfoListAdapter;
import dis.ccsi.vratnica.manager.RequestManager;

import java.util.Random;

/**
 * A fragment that uses a {@link android.telephony.PhoneStateListener} <br/>
 * which notifies when the signal strength changes and shows the signal strength in gauges and details for mobile data or wifi inside a list view.
 */
public class SignalFragment extends Fragment {

    /**
     * Bundle key for the section number: newInstance writes it and onAttach reads it back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Set in onAttach from the runtime class name; onCreate and every later callback log under it.
     */
    private String CLASS_TAG;

    private View rootView;
    private Context context;
    private RequestManager requestManager;

    /**
     * The list view containing information details for mobile data or wifi connection. Populated by wifi data info and cellular data info.
     */
    private ListView listWifiOrMobileDataInfo;

    /**
     * Telephony manager
     */
    private TelephonyManager tm;
    private SignalPhoneStateListener signalListener;
    int currentSignalStrength;
    /**
     * Adapter for list with wifi info details
     */
    private WifiInfoListAdapter wifiListAdapter;

    /**
     * Adapter for list with mobile data info details
     */
    private MobileDataInfoListAdapter mobileDataListAdapter;

    /**
     * Gauges
     */
    private SpeedometerGauge speedometer;
    private GaugeView mGaugeView1;
    private GaugeView mGaugeView2;
    private final Random RAND = new Random();
    /**
     * Counts down 30000 ms with 3000 ms ticks, so one cycle gives about ten onTick calls. onFinish
     * starts it again, so it runs until onDestroyView cancels it.
     */
    private final CountDownTimer mTimer = new CountDownTimer(30000, 3000) {
        @Override
        public void onTick(long millisUntilFinished) {
            renderGauge(null);
        }

        @Override
        public void onFinish() {
            mTimer.start();
        }
    };

    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static SignalFragment newInstance(int sectionNumber) {
        // Use this factory rather than the bare constructor, because onAttach reads the section
        // number from getArguments() and a fragment built without arguments has none to read.
        SignalFragment fragment = new SignalFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public SignalFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        // The tag is set before the first log call so that every later log in this fragment has
        // it.
        CLASS_TAG = this.getClass().getSimpleName();
        Log.i(CLASS_TAG, "onAttach");

        super.onAttach(activity);
        // The context kept here serves the adapters, system services and NetworkUtil checks. The
        // cast below needs the host to be MainActivity, which is told the section number through
        // onSectionAttached.
        context = activity;
        requestManager = new RequestManager(context);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(CLASS_TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Log.i(CLASS_TAG, "onCreateView");
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_signal, container, false);

        signalListener = new SignalPhoneStateListener();
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // From here on, each signal strength change reaches renderGauge through the listener.
        // onDestroyView undoes this registration with LISTEN_NONE.
        tm.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        listWifiOrMobileDataInfo = (ListView) rootView.findViewById(R.id.list_wifi_or_mobile_data_info);

        // Wifi and mobile data each get their list; for any other network type the list gets no
        // adapter here and only a toast is shown.
        if (NetworkUtil.getNetworkType(context) == NetworkUtil.TYPE_WIFI) { // wifi
            initWifiListView();
        } else if (NetworkUtil.getNetworkType(context) == NetworkUtil.TYPE_MOBILE) { // mobile data
            initMobileDataListView();
        } else {
            Toast.makeText(context, getString(R.string.network_not_connected_internet), Toast.LENGTH_SHORT).show();
        }

        // These lookups must follow the inflation above, and they must run before any callback
        // reaches setGaugeValue, which uses the speedometer and both gauges.
        setupSpeedometer();
        setupGauge();
        mTimer.start();

        return rootView;
    }

    @Override
    public void onDestroy() {
        Log.i(CLASS_TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.i(CLASS_TAG, "onDestroyView");
        super.onDestroyView();
        // Cancelling the timer and unregistering the listener stops callbacks from touching views
        // after the view hierarchy is gone.
        mTimer.cancel();
        tm.listen(signalListener, PhoneStateListener.LISTEN_NONE);
    }

    private void initWifiListView() {
        Log.i(CLASS_TAG, "initWifiListView");
        wifiListAdapter = new WifiInfoListAdapter(context);
        listWifiOrMobileDataInfo.setAdapter(wifiListAdapter);
    }

    private void initMobileDataListView() {
        Log.i(CLASS_TAG, "initMobileDataListView");
        // No SignalStrength has arrived yet, so the adapter starts with null. The first callback
        // rebuilds its list with a real value.
        mobileDataListAdapter = new MobileDataInfoListAdapter(context, tm, null);
        listWifiOrMobileDataInfo.setAdapter(mobileDataListAdapter);
    }

    /**
     * Listener which notifies when the signal strength changes
     */
    private class SignalPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // Logs operator and SIM details from the TelephonyManager, then hands the strength to
            // renderGauge for display.
            int phoneType = tm.getPhoneType();
            int networkType = tm.getNetworkType();
            String networkCountryIso = tm.getNetworkCountryIso();
            Log.i(CLASS_TAG, "onSignalStrengthsChanged, phoneType: " + phoneType + ", networkType: " + networkType
                    + ", networkCountryIso: " + networkCountryIso);
            String operator = tm.getNetworkOperator();
            String operatorName = tm.getNetworkOperatorName();
            Log.i(CLASS_TAG, "onSignalStrengthsChanged, operator:" + operator + ", operatorName: " + operatorName);
            String simOperator = tm.getSimOperator();
            String simOperatorName = tm.getSimOperatorName();
            String simSerialNumber = tm.getSimSerialNumber();
            String simCountryIso = tm.getSimCountryIso();
            Log.i(CLASS_TAG, "onSignalStrengthsChanged, simOperator: " + simOperator + ", simOperatorName: "
                    + simOperatorName + ", simSerialNumber: " + simSerialNumber + ", simCountryIso: " + simCountryIso);
            renderGauge(signalStrength);

            super.onSignalStrengthsChanged(signalStrength);
        }
    }

    private void setupSpeedometer() {
        // Get the Speedometer View
        speedometer = (SpeedometerGauge) rootView.findViewById(R.id.speedometer);

        // Add label converter
        speedometer.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                // Tick labels are the rounded value as a whole number, for example progress 42.6
                // gives the label "43".
                return String.valueOf((int) Math.round(progress));
            }
        });

        // configure value range and ticks
        speedometer.setMaxSpeed(100);
        // With a maximum of 100 and a major step of 10 there are major ticks at 0, 10, ... 100,
        // and one minor tick between each pair.
        speedometer.setMajorTickStep(10);
        speedometer.setMinorTicks(1);

        // Configure value range colors
        if (NetworkUtil.getNetworkType(context) == NetworkUtil.TYPE_WIFI) { // wifi
            // Wifi and mobile use different thresholds, so 30% is yellow on wifi (25–50) but green
            // on mobile (34–100). Other network types get no colored ranges.
            speedometer.addColoredRange(0, 25, Color.RED);
            speedometer.addColoredRange(25, 50, Color.YELLOW);
            speedometer.addColoredRange(50, 100, Color.GREEN);
        } else if (NetworkUtil.getNetworkType(context) == NetworkUtil.TYPE_MOBILE) { // mobile data
            speedometer.addColoredRange(0, 17, Color.RED);
            speedometer.addColoredRange(17, 34, Color.YELLOW);
            speedometer.addColoredRange(34, 100, Color.GREEN);
        }
    }

    private void setupGauge() {
        mGaugeView1 = (GaugeView) rootView.findViewById(R.id.gauge_view1);
        mGaugeView2 = (GaugeView) rootView.findViewById(R.id.gauge_view2);
    }

    private void renderGauge(SignalStrength signalStrength) {
        // Updates happen only for a non-null strength, that is, one delivered by the listener.
        if(signalStrength != null) {
            if (NetworkUtil.isOnline(context)) { //If network is connected(wifi or mobile data)


                if (NetworkUtil.getNetworkType(context) == NetworkUtil.TYPE_WIFI) { // wifi
                    Log.d(CLASS_TAG, "onSignalStrengthsChanged, NetworkUtil.TYPE_WIFI");
                    // The adapter may still be null if the network type was different when
                    // onCreateView ran, so it is created here on demand.
                    if (wifiListAdapter == null) {
                        wifiListAdapter = new WifiInfoListAdapter(context);
                    }
                    if (listWifiOrMobileDataInfo != null) {
                        listWifiOrMobileDataInfo.setAdapter(wifiListAdapter);
                    }
                    // Refreshes by clearing the bound adapter's list and copying in the list of a
                    // freshly built adapter. The list view keeps the same adapter instance, and
                    // notifyDataSetChanged redraws it.
                    wifiListAdapter.getWifiInfoList().clear();
                    wifiListAdapter.getWifiInfoList().addAll(new WifiInfoListAdapter(context).getWifiInfoList());
                    wifiListAdapter.notifyDataSetChanged();

                    setupSpeedometer();
                    setupGauge();
                    // The wifi gauge value comes from WifiStrengthUtil as a percentage, which fits
                    // the speedometer's 0–100 range.
                    int percentage = WifiStrengthUtil.getSignalStrengthInPercentage(context);
                    setGaugeValue(percentage);

                } else if (NetworkUtil.getNetworkType(context) == NetworkUtil.TYPE_MOBILE) { // mobile data
                    Log.d(CLASS_TAG, "onSignalStrengthsChanged, NetworkUtil.TYPE_MOBILE");
                    if (mobileDataListAdapter == null) {
                        mobileDataListAdapter = new MobileDataInfoListAdapter(context, tm, signalStrength);
                    }
                    if (listWifiOrMobileDataInfo != null) {
                        listWifiOrMobileDataInfo.setAdapter(mobileDataListAdapter);
                    }
                    mobileDataListAdapter.getMobileDataInfoList().clear();
                    // A new adapter built with the latest SignalStrength supplies the fresh rows;
                    // only its list is kept.
                    mobileDataListAdapter.getMobileDataInfoList().addAll(new MobileDataInfoListAdapter(context, tm, signalStrength).getMobileDataInfoList());
                    mobileDataListAdapter.notifyDataSetChanged();

                    setupSpeedometer();
                    setupGauge();

                    // The GSM path needs both a GSM phone type and GSM readings in the
                    // SignalStrength.
                    if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM && signalStrength.isGsm()) { // GSM
                        int gsmSignalStrength = signalStrength.getGsmSignalStrength();
                        // Converts ASU to dBm as 2·ASU − 113, for example ASU 20 gives 40 − 113 =
                        // −73 dBm. This value is only logged; the gauges show the percentage from
                        // MobileStrengthUtil.
                        int gsmSignalStrengthInDbm = (2 * gsmSignalStrength) - 113;
                        int signalStrengthPercent = MobileStrengthUtil.getSignalStrengthInPercent(tm, signalStrength);
                        setGaugeValue(signalStrengthPercent);
                        Log.d(CLASS_TAG, "GSM gsmSignalStrength dBm: " + gsmSignalStrengthInDbm + " = ASU:" + gsmSignalStrength + "asu = " + String.valueOf(signalStrengthPercent) + "%");

                    } else if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) { // CDMA

                        // The CDMA branch and the branch below only log dBm and do not call
                        // setGaugeValue, so the gauges keep their previous value.
                        int cdmaSignalStrength = signalStrength.getCdmaDbm();
                        Log.d(CLASS_TAG, "CDMA signalStrength = " + cdmaSignalStrength + "dBm");

                    } else { // Evdo

                        int evdoSignalStrength = signalStrength.getEvdoDbm();
                        Log.d(CLASS_TAG, "PhoneType: " + tm.getPhoneType() + ", evdoSignalStrength: " + evdoSignalStrength + "dBm");
                    }
                }

            } else { //No internet network connection

                // With no connection, both lists are emptied and the gauges are reset to zero.
                clearGaugeView();
            }
        }
    }

    /**
     * Sets current value for speedometer and custom gauge views
     * @param currentValue int
     */
    private void setGaugeValue(int currentValue) {
        // The value is treated as a percentage, matching setMaxSpeed(100). The speedometer shows
        // it directly, and both gauge views receive it as their target.
        speedometer.setSpeed(currentValue);

        RAND.nextInt(101);
        mGaugeView1.setTargetValue(currentValue);
        mGaugeView2.setTargetValue(currentValue);
    }

    private void clearGaugeView() {
        // Either adapter may be null, since only the one matching the network type has been
        // created.
        if (wifiListAdapter != null) {
            wifiListAdapter.getWifiInfoList().clear();
            wifiListAdapter.notifyDataSetChanged();
        }

        if (mobileDataListAdapter != null) {
            mobileDataListAdapter.getMobileDataInfoList().clear();
            mobileDataListAdapter.notifyDataSetChanged();
        }

        // Zero moves the speedometer and both gauges to the bottom of their range.
        setGaugeValue(0);
    }
}
