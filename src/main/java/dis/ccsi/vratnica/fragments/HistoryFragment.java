/*
 * Shows stored photos in a grid, highest id first, and hands a tapped photo to the host activity.
 * The list is read from the database once in onCreate and shared by the grid adapter and the click
 * handler, so grid positions index the same list that is passed on. The host must be a
 * MainActivity, which is told the section number, and must implement HistoryListener, which
 * receives each click.
 */
package dis.ccsi.vratnica.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;

import dis.ccsi.vratnica.MainActivity;
import dis.ccsi.vratnica.R;
import dis.ccsi.vratnica.fragments.ui.adapters.grid.GridViewImageAdapter;
import dis.ccsi.vratnica.sqlite.dto.Photo;
import dis.ccsi.vratnica.sqlite.handler.DatabaseHandler;

import java.util.List;

public class HistoryFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
	private static final String CLASS_TAG = HistoryFragment.class.getSimpleName();
	private Context context;
    private View rootView;
    private GridView gridView;
    private DatabaseHandler dbHandler;
    private GridViewImageAdapter adapter;
    private List<Photo> photos;
    private HistoryListener mCallback;
    
    // Container Activity must implement this interface
    public interface HistoryListener {
        public void showHistoryFullscreen(int selectedImagePositionInGrid, Photo selectedImagePhoto, List<Photo> photoList, Bundle arguments);
    }
    
    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static HistoryFragment newInstance(int sectionNumber) {
    	HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    
	@Override
	public void onCreate(Bundle bundle) {
		Log.i(CLASS_TAG, "onCreate");
		super.onCreate(bundle);
		// context is set in onAttach, which runs before onCreate, so the handler is obtained with
		// the host activity.
		dbHandler = DatabaseHandler.getInstance(context);
		// Loaded once per fragment instance. Photos stored later appear only after the fragment is
		// created again.
		photos = dbHandler.getAllPhotosOrderBy("id", "DESC");
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Log.i(CLASS_TAG, "onCreateView");
        this.rootView = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.bind(this, rootView);
        adapter = new GridViewImageAdapter(getActivity(), photos);
        gridView = (GridView) rootView.findViewById(R.id.general_grid_view);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The Photo is read from the tapped item's view tag, not from
				// photos.get(position). The position is still passed so the listener can index the
				// same list.
				Photo photo = (Photo) v.getTag();
				Log.d(CLASS_TAG, "Grid Item click[pos="+position+"]: "+photo);
				mCallback.showHistoryFullscreen(position, photo, photos, getArguments());
			}
		});
		return this.rootView;
    }

    @Override
    public void onAttach(Activity activity) {
    	Log.i(CLASS_TAG, "onAttach");
        super.onAttach(activity);
        this.context = activity;
        ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
        // The listener cast comes after the section notification. A host without HistoryListener
        // fails attach with a message naming the activity.
        try {
            mCallback = (HistoryListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement HistoryListener");
        }
    }
}
