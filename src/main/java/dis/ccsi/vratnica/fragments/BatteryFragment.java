/*
 * Shows the device battery on a gauge and in a list of readings, and keeps both current while the
 * fragment is resumed. When the view is created it reads the sticky battery status once to fill
 * the list and set the gauge. From onResume to onPause a receiver rebuilds the list and resets the
 * gauge on each battery broadcast. The class tag set in onAttach is used by every later log call,
 * so the lifecycle order of attach before create matters.
 */
package dis.ccsi.vratnica.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import dis.android.widgets.controls.gauge.BatteryIndicatorGauge;
import dis.ccsi.vratnica.MainActivity;
import dis.ccsi.vratnica.R;
import dis.ccsi.vratnica.connectivity.utils.battery.BatteryStrengthUtil;
import dis.ccsi.vratnica.fragments.ui.adapters.BatteryInfoListAdapter;
import dis.ccsi.vratnica.manager.RequestManager;

public class BatteryFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
	private Context context;
	private RequestManager requestManager;
	private String CLASS_TAG;
	private BatteryIndicatorGauge batteryGauge;
	private BatteryInfoListAdapter batteryListAdapter;
	private ListView batteryDataInfo;
	private View rootView;
	
	/**
	 * One instance serves all three registrations in onResume. It writes to batteryListAdapter and
	 * batteryGauge, so it depends on onCreateView having set them before onResume registers it.
	 */
	private BroadcastReceiver batteryChangeReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// the low and okay broadcasts carry no extras: the sticky battery status holds the readings
			if (!Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			}
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,-1);
			// A full battery counts as charging, so isCharging is true for both of these statuses
			// and false for any other value, including the -1 default when the extra is missing.
			boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
			int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

			int currentPercentLevel = BatteryStrengthUtil.getPercentage(intent);

			Log.i(CLASS_TAG, "batteryChangeReceiver, " + action +", percent: " + currentPercentLevel + "%, isCharging: " + isCharging);
			// The adapter's own list is refilled in place from a throwaway adapter built on the
			// new intent. The ListView keeps the same adapter and only needs notifyDataSetChanged
			// to redraw.
			batteryListAdapter.getBatteryInfoList().clear();
			batteryListAdapter.getBatteryInfoList().addAll(new BatteryInfoListAdapter(context, intent).getBatteryInfoList());
			batteryListAdapter.notifyDataSetChanged();
			setGaugeValue(currentPercentLevel);
			getBatteryDetails(intent);
		}
	};

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static BatteryFragment newInstance(int sectionNumber) {
    	BatteryFragment fragment = new BatteryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public BatteryFragment() {
    }
    
    @Override
    public void onAttach(Activity activity) {
    	// CLASS_TAG has no initializer, so it must be set here before the first log call; onCreate
    	// and the receiver log with it afterwards.
    	CLASS_TAG = getClass().getSimpleName();
    	Log.i(CLASS_TAG, "onAttach");
    	super.onAttach(activity);
    	context = activity;
    	requestManager = new RequestManager(this.context);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
    }
    
	@Override
	public void onCreate(Bundle bundle) {
		Log.i(CLASS_TAG, "onCreate");
		super.onCreate(bundle);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Log.i(CLASS_TAG, "onCreateView");
        this.rootView = inflater.inflate(R.layout.fragment_battery, container, false);
        batteryDataInfo = (ListView)rootView.findViewById(R.id.battery_data_info);
        setupGauge();
		return this.rootView;
    }
    
	@Override
	public void onPause() {
		Log.i(CLASS_TAG, "onPause");
		super.onPause();
		// A single unregister removes the receiver from all three filters that onResume
		// registered.
		context.unregisterReceiver(batteryChangeReceiver);
	}
	
	@Override
	public void onResume() {
		Log.d(CLASS_TAG, "onResume");
		super.onResume();
		// Because the battery status broadcast is sticky, registering for it delivers the current
		// status at once, so the gauge refreshes on every resume without waiting for a change.
		context.registerReceiver(this.batteryChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// The low and okay broadcasts go to the same receiver; the receiver swaps their intents
		// for the sticky status before reading any extras.
		context.registerReceiver(this.batteryChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_LOW));
		context.registerReceiver(this.batteryChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_OKAY));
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
    }
    
    private void setupGauge(){
        batteryGauge = (BatteryIndicatorGauge) rootView.findViewById(R.id.battery_gauge_view);
        // The orientation is fixed to portrait whatever the device orientation is.
        batteryGauge.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        
        // The sticky battery intent is returned by registerReceiver() with a null receiver
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        
        // The adapter is built only here. Later broadcasts refill its list instead of replacing
        // it.
        batteryListAdapter = new BatteryInfoListAdapter(context, batteryIntent);
        batteryDataInfo.setAdapter(batteryListAdapter);

        int level = BatteryStrengthUtil.getPercentage(batteryIntent);
        // The raw level extra is only logged; the gauge starts from the percentage, as the
        // receiver sets it.
        int rawLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        Log.d(CLASS_TAG, "level: " + rawLevel);
        Log.d(CLASS_TAG, "battery intent: " + batteryIntent);
        
        setGaugeValue(level);
    }
    
    private void setGaugeValue(int batteryStatus){
    	batteryGauge.setValue(batteryStatus);
    }
    
    /**
     * Logs every extra of the battery intent. When a battery is present, it scales level by scale
     * with integer division: level 45 of scale 50 gives 45*100/50 = 90, and 1 of 3 gives 33.
     */
    private void getBatteryDetails(Intent batteryInfoIntent) {
        boolean present = batteryInfoIntent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        Bundle bundle = batteryInfoIntent.getExtras();
        String batteryInfo = bundle.toString();
		Log.i("Battery Info", batteryInfo);

        if (present) {
	        int level = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
	        // With the scale extra missing, the divisor is 100, so the level is taken as a
	        // percentage as it stands.
	        int scale = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
	        int percentage = (level * 100 / scale);
        } else {
        	Log.d(CLASS_TAG, "Battery not present!!!");
        }
    }
}
