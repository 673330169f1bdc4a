/*
 * Lists ObchodnaJednotka items for one ACTION, VSTUP or VYSTUP, spread over up to three list views
 * by Skupina id, and reports a tapped item with the action to the host activity. newInstance picks
 * from the Settings the Skupina entries whose action string matches, and stores them and the
 * action's ordinal in the arguments. onCreate reads the entries back, and onCreateView binds the
 * list views and fills them. The host must implement OnObchodneJednotkyListener, which onAttach
 * checks.
 */
package dis.ccsi.vratnica.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.common.base.Function;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimaps;

import dis.ccsi.vratnica.R;
import dis.ccsi.vratnica.api.response.dto.ObchodnaJednotka;
import dis.ccsi.vratnica.api.response.dto.Settings;
import dis.ccsi.vratnica.api.response.dto.Skupina;
import dis.ccsi.vratnica.fragments.ui.adapters.SkupinaListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ObchodneJednotkyFragment extends Fragment implements View.OnClickListener{

	/**
	 * Static, so it is shared by every instance and holds whatever the last newInstance call set;
	 * onCreate takes it back from the arguments, which outlive the process.
	 */
	private static List<Skupina> skupiny;
    public static final String ARG_OBJ_ACTION = "ObjAction";
    private static final String ARG_SKUPINY = "Skupiny";
    private View rootView;
    private String CLASS_TAG = getClass().getSimpleName();

	private Context context;
    /**
     * Set by the generated ObchodneJednotkyFragment$$ViewBinder when ButterKnife.bind runs in
     * onCreateView. They are package-private so that binder can assign them.
     */
    @Bind(R.id.skupina1_obj_list) ListView skupina1ListView;
    @Bind(R.id.skupina3_obj_list) ListView skupina3ListView;
    @Bind(R.id.skupina2_obj_list) ListView skupina2ListView;
    private OnObchodneJednotkyListener mCallback;

    /**
     * Each index is compared with a Skupina id when rendering: HORE 1 selects skupina1ListView,
     * LAVO 2 skupina2ListView, and PRAVO 3 skupina3ListView.
     */
    public static enum SKUPINA {
    	HORE(1),
    	LAVO(2),
    	PRAVO(3);
    	
    	private int index;
    	private SKUPINA(int i) {index = i;}
    	public int getIndex() {return index;}
    };
    
	/**
	 * Stored in the arguments by ordinal, so reordering these constants would change what existing
	 * arguments decode to.
	 */
	public static enum ACTION{ 
		VSTUP, VYSTUP; 
	};
	
    // Container Activity must implement this interface
    public interface OnObchodneJednotkyListener {
        public void showCamera(ACTION vratnicaAction, ObchodnaJednotka obchodnajednotka);
    }
    
    public ObchodneJednotkyFragment() {
    }
    
    public static ObchodneJednotkyFragment newInstance(ACTION action, Settings settings) {

    	ObchodneJednotkyFragment fragment = new ObchodneJednotkyFragment();
        Bundle args = new Bundle();
        // VSTUP is stored as 0 and VYSTUP as 1. onResume and the click handlers turn the number
        // back with ACTION.values().
        args.putInt(ARG_OBJ_ACTION, action.ordinal());
        fragment.setArguments(args);
        
        // Groups every Skupina by its getVratnicaAction string and keeps the settings order within
        // each key. The lookup below uses the constant's name, so only strings equal to "VSTUP" or
        // "VYSTUP" are ever selected.
        ListMultimap<String, Skupina> actionMap = Multimaps.index(settings.getSkupiny(), new Function<Skupina, String>(){
			@Override
			public String apply(Skupina skupina) {
				return skupina.getVratnicaAction();
			}
		});

        // An action with no matching Skupina gets an empty list, not null, so the copy below still
        // works and the lists stay empty.
        if (action.equals(ACTION.VSTUP)){
        	skupiny = actionMap.get(ACTION.VSTUP.toString());
        }else if (action.equals(ACTION.VYSTUP)){
        	skupiny = actionMap.get(ACTION.VYSTUP.toString());
        }
        // The selection is copied into the arguments so it comes back when the fragment is
        // recreated.
        args.putParcelableArrayList(ARG_SKUPINY, new ArrayList<>(skupiny));
        
        return fragment;
    }
    
	@Override
	public void onCreate(Bundle bundle) {
		CLASS_TAG = getClass().getSimpleName();
		Log.i(CLASS_TAG, "onCreate");
		super.onCreate(bundle);
        // The application context is used for the adapters and the window service, so neither
        // holds the activity.
        context = getActivity().getApplicationContext();
        // Replaces the shared static with this instance's own arguments. After onCreate, skupiny
        // belongs to this fragment even if another newInstance call ran in between.
        skupiny = getArguments().getParcelableArrayList(ARG_SKUPINY);
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_obchodne_jednotky, container, false);
        ButterKnife.bind(this, rootView);

        renderSkupinyObchodneJednotkyListView();
        
		return rootView;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnObchodneJednotkyListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnObchodneJednotkyListener");
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// The subtitle shows the action's constant name, such as VSTUP.
    	ACTION action = ACTION.values()[getArguments().getInt(ARG_OBJ_ACTION)];
    	getActivity().getActionBar().setSubtitle(action.name());
    }
    
	@Override
	public void onClick(View v) {
	}
    
	/**
	 * Groups skupiny by id and gives each id 1, 2 or 3 its own adapter, click handler and optional
	 * background colour; other ids are skipped. For example, entries with ids 1, 1 and 3 put two
	 * items in skupina1ListView and one in skupina3ListView, and leave skupina2ListView without an
	 * adapter.
	 */
	private void renderSkupinyObchodneJednotkyListView(){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int height = wm.getDefaultDisplay().getHeight();

		ListMultimap<Integer, Skupina> skupinaMap = Multimaps.index(skupiny, new Function<Skupina, Integer>(){
			@Override
			public Integer apply(Skupina obj) {
				return obj.getId();
			}
		});

		for (final Integer key: skupinaMap.keySet()){
			List<Skupina> objektySkupina = skupinaMap.get(key);
			// A key from keySet always has at least one entry, so get(0) finds one. The group's
			// colour is taken from that first entry.
			Skupina skupina = objektySkupina.get(0);
			String skupinaColor = skupina.getColor();
			
			Log.i(CLASS_TAG, "renderSkupinyObchodneJednotkyListView,#"+skupinaColor + " skupina["+key+"]: " + skupina);

			if (key.equals(SKUPINA.HORE.getIndex())){
				skupina1ListView.setAdapter(new SkupinaListAdapter(context, objektySkupina));
				skupina1ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						ObchodnaJednotka obchodnajednotka = (ObchodnaJednotka) v.getTag();
						// The action is decoded from the arguments at click time, so it is the one
						// newInstance stored.
						ACTION objAction = ACTION.values()[getArguments().getInt(ARG_OBJ_ACTION)];
						mCallback.showCamera(objAction, obchodnajednotka);
					}
				});
				if (skupinaColor != null){
					// The colour is expected without a leading '#', so one is added: "FF8800"
					// becomes "#FF8800".
					skupina1ListView.setBackgroundColor(Color.parseColor("#"+ skupinaColor));
				}
			}else if (key.equals(SKUPINA.LAVO.getIndex())){
				skupina2ListView.setAdapter(new SkupinaListAdapter(context, objektySkupina));
				skupina2ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						ObchodnaJednotka obchodnajednotka = (ObchodnaJednotka) v.getTag();
						ACTION objAction = ACTION.values()[getArguments().getInt(ARG_OBJ_ACTION)];
						mCallback.showCamera(objAction, obchodnajednotka);
					}
				});
				if (skupinaColor != null){
					skupina2ListView.setBackgroundColor(Color.parseColor("#"+ skupinaColor));
				}
			}else if (key.equals(SKUPINA.PRAVO.getIndex())){
				skupina3ListView.setAdapter(new SkupinaListAdapter(context, objektySkupina));
				skupina3ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						ObchodnaJednotka obchodnajednotka = (ObchodnaJednotka) v.getTag();
						ACTION objAction = ACTION.values()[getArguments().getInt(ARG_OBJ_ACTION)];
						mCallback.showCamera(objAction, obchodnajednotka);
					}
				});
				if (skupinaColor != null){
					skupina3ListView.setBackgroundColor(Color.parseColor("#"+ skupinaColor));
				}
			}
		}
	}
}
