/*
 * Shows the photos passed in the launching intent as a swipeable full-screen pager, starting at
 * the chosen photo, and lets each page's details panel slide in and out. onCreate reads the photo
 * list and start position, hands them to FullScreenImageAdapter, and loads two slide animations
 * whose callbacks come back to this class. onClick starts an animation on the tapped page's panel,
 * and onAnimationEnd completes the hide. Any menu item or back press ends the activity with
 * RESULT_OK and a section number in the result intent.
 */
package dis.ccsi.vratnica;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import dis.ccsi.vratnica.history.adapters.FullScreenImageAdapter;
import dis.ccsi.vratnica.sqlite.dto.Photo;

import java.util.ArrayList;

public class FullScreenViewActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {

    private String CLASS_TAG = FullScreenViewActivity.class.getSimpleName();


    /**
     * Intent extra keys a caller must use when it starts this activity; the list and position are
     * read in onCreate.
     */
    public final static String TAG_PHOTOS = "photos";
    public final static String TAG_PHOTO = "photo";
    public final static String TAG_PHOTO_POSITION = "position";
    /**
     * Key read from the launch extras and written back into the result intent in onBackPressed.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private Animation animationSlideDown, animationSlideUp;
    private Context context;
    private Button btnInfo;
    private ViewPager viewPager;
    private FullScreenImageAdapter adapter;
    private MenuItem menuSettings;
    /**
     * Set by the latest click on an info button and read later in onAnimationEnd, so both methods
     * act on the same page's panel.
     */
    private LinearLayout detailsPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(CLASS_TAG, "onCreate");

        if (savedInstanceState != null) {
            Log.d(CLASS_TAG, "onCreate, savedInstanceState" + savedInstanceState);
        }

        // getExtras returns null when the intent has no extras, so the launching intent must carry
        // at least one extra for the next line to work.
        Bundle b = getIntent().getExtras();
        int section_number = b.getInt(ARG_SECTION_NUMBER);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view);

        context = this;

        getActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.pager);

        Intent intent = getIntent();
        // A missing position defaults to 0, the first photo.
        int position = intent.getIntExtra(TAG_PHOTO_POSITION, 0);
        Photo photo = intent.getParcelableExtra(TAG_PHOTO);
        ArrayList<Photo> photos = intent.getParcelableArrayListExtra(TAG_PHOTOS);

        // The adapter gets the start position as well as the list.
        adapter = new FullScreenImageAdapter(this, position, photos);

        viewPager.setAdapter(adapter);
        btnInfo = (Button) viewPager.findViewById(R.id.btn_img_full_info);

        // loading animations
        animationSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        animationSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        animationSlideDown.setAnimationListener(this);
        animationSlideUp.setAnimationListener(this);

        // displaying selected image first
        viewPager.setCurrentItem(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(CLASS_TAG, "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.history_fullscreen, menu);
        return true;
    }

    /**
     * Whatever item is chosen, including the home-as-up arrow enabled in onCreate, ends the
     * activity through onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Log.d(CLASS_TAG, "onOptionsItemSelected id: " + id);
        // every menu item leads back
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Log.i(CLASS_TAG, "onBackPressed");
        Intent returnIntent = new Intent();
        // The result always carries this fixed value, whatever page was shown.
        returnIntent.putExtra(ARG_SECTION_NUMBER, 86);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        Log.d(CLASS_TAG, "onSaveInstanceState");
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        Log.d(CLASS_TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onPause() {
        Log.d(CLASS_TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(CLASS_TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.d(CLASS_TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        Log.d(CLASS_TAG, "onClick");

        switch (v.getId()) {
            case R.id.btn_img_full_info:
                Log.d(CLASS_TAG, "onClick id btn_img_full_info");
                // the panel of the page that holds the tapped button, not the first attached page's
                detailsPanel = (LinearLayout) ((View) v.getParent()).findViewById(R.id.fullscreen_img_more_details);

                // A hidden panel is made VISIBLE at once so the slide-down can be seen. A visible
                // panel stays visible during the slide-up and is set to GONE only in
                // onAnimationEnd.
                if (detailsPanel.getVisibility() == View.GONE) {
                    detailsPanel.startAnimation(animationSlideDown);
                    detailsPanel.setVisibility(View.VISIBLE);
                } else {
                    detailsPanel.startAnimation(animationSlideUp);
                }

                break;

            default:
                Log.d(CLASS_TAG, "onClick id: " + v.getId());
                break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Log.d(CLASS_TAG, "onAnimationStart: " + animation);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.d(CLASS_TAG, "onAnimationEnd: " + animation);

        // Both animations report to this one listener, so the instance check ensures only the
        // slide-up hides the panel.
        if (animationSlideUp == animation) {
            detailsPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Log.d(CLASS_TAG, "onAnimationRepeat");
    }

}
