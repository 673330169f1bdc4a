/*
 * Feeds a ViewPager with one full-screen page per Photo in the list. Each page shows the image
 * from local storage plus its note, object, upload date, orientation, dimension and an
 * upload-status colour. The constructor sets up the shared Universal Image Loader. instantiateItem
 * inflates a page, hands the image to the loader and fills the text views, and destroyItem removes
 * the page again. The adapter also listens to every page's info button, and onClick finds the
 * right page through the button's tag.
 */
package dis.ccsi.vratnica.history.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import dis.ccsi.vratnica.FullScreenViewActivity;
import dis.ccsi.vratnica.R;
import dis.ccsi.vratnica.history.TouchImageView;
import dis.ccsi.vratnica.sqlite.dto.Photo;
import dis.ccsi.vratnica.sqlite.status.Uploaded;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter
		implements View.OnClickListener {
	private String CLASS_TAG = FullScreenImageAdapter.class.getSimpleName();
	private Activity activity;
	private int position;
	private ArrayList<Photo> photos;
	private LayoutInflater inflater;
	private DisplayImageOptions imgLoaderOptions;
	private ImageLoader imageLoader;
	private ImageLoaderConfiguration imgLoaderConfig;
	private View viewLayout;
	private Button btnInfo;
	private LinearLayout infoLayout;

	/**
	 * The EXIF-aware options are used twice: as the configuration default here, and passed
	 * explicitly with each displayImage call.
	 */
	@SuppressWarnings("deprecation")
	public FullScreenImageAdapter(FullScreenViewActivity fullScreenViewActivity,
			int position, ArrayList<Photo> photos) {
		Log.d(CLASS_TAG, "constructor");

		this.imgLoaderOptions = new DisplayImageOptions.Builder().considerExifParams(true)
				.build();

		this.activity = fullScreenViewActivity;

		this.position = position;
		this.photos = photos;

		if (imageLoader != null && imageLoader.isInited()) {
			imageLoader.destroy();
		}
		
		this.imgLoaderConfig = new ImageLoaderConfiguration.
				Builder(this.activity.getApplicationContext()).
				defaultDisplayImageOptions(imgLoaderOptions).build();

		// ImageLoader is a process-wide singleton that is set up once, so a later init is ignored
		// and instantiateItem passes the EXIF-aware options with each image.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(imgLoaderConfig);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		Log.d(CLASS_TAG, "isViewFromObject");

		// instantiateItem returns the inflated page itself as its key, so a page matches its key
		// only when both are the same object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log.d(CLASS_TAG, "instantiateItem");

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		viewLayout = inflater.inflate(R.layout.layout_fullscreen_image,
				container, false);

		TouchImageView imgDisplay = (TouchImageView) viewLayout
				.findViewById(R.id.img_full_display);
		
		// The pager asks for positions from 0 to getCount() - 1, which is the size of the photos
		// list.
		Photo instatiatedPhoto = photos.get(position);

		String path = instatiatedPhoto.getPath();

		ImageAware imageAware = new ImageViewAware(imgDisplay, false);
		imageLoader.displayImage("file://" + path, imageAware, imgLoaderOptions);

		Log.d(CLASS_TAG, "position: " + position);
		Log.d(CLASS_TAG, "photo: " + instatiatedPhoto);
		Log.d(CLASS_TAG, "path: " + path);
		

		TextView poznamkaTextView = (TextView) viewLayout
				.findViewById(R.id.fullscreen_img_poznamka);
		if ( instatiatedPhoto.getPoznamka() != null) {
			// append keeps any text the layout gives this view and adds the note after it; a null
			// note hides the view instead.
			poznamkaTextView.append(instatiatedPhoto.getPoznamka());
			poznamkaTextView.setVisibility(View.VISIBLE);
		} else {
			poznamkaTextView.setVisibility(View.GONE);
		}

		
		TextView objectTextView = (TextView) viewLayout
				.findViewById(R.id.fullscreen_img_object);
		// Builds the upper-cased action joined to the name, e.g. action "in" and name "Shop" give
		// "IN - Shop".
		objectTextView.setText(instatiatedPhoto.getObchodnaJednotkaAction()
				.toUpperCase() + " - "
				+ instatiatedPhoto.getObchodnaJednotkaName());
		TextView dateTextView = (TextView) viewLayout
				.findViewById(R.id.fullscreen_img_date_time);
		dateTextView.setText(instatiatedPhoto.getSeriesPhotoUploaded());

		View synchroStatustView = viewLayout
				.findViewById(R.id.fullscreen_img_synchro_status);
		// green when the photo is already uploaded, red otherwise
		if (instatiatedPhoto.getUploadStatus() == Uploaded.TRUE.getInt()) {
			synchroStatustView.setBackgroundColor(Color.GREEN);
		} else {
			synchroStatustView.setBackgroundColor(Color.RED);
		}

		TextView imgSizeTextView = (TextView) viewLayout
				.findViewById(R.id.fullscreen_img_size);
		imgSizeTextView.setText(instatiatedPhoto.getOrientation());
		
		
		TextView dimensionTextView = (TextView) viewLayout
				.findViewById(R.id.fullscreen_img_dimension);
		dimensionTextView.setText(instatiatedPhoto.getDimension());

		// setting the extra info view
		
		btnInfo = (Button) viewLayout.findViewById(R.id.btn_img_full_info);
		// remember the page this button belongs to
		btnInfo.setTag(viewLayout);
		// ViewPager builds neighbouring pages ahead of display, so the btnInfo and viewLayout
		// fields end up pointing at the last page built, not the visible one. onClick therefore
		// relies on the tag rather than on these fields.
		btnInfo.setOnClickListener(this);

		// ViewPager only shows views that instantiateItem has attached to the container.
		container.addView(viewLayout);

		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast requires the root of layout_fullscreen_image to be a RelativeLayout.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public int getCount() {
		return this.photos.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes ViewPager destroy and rebuild all pages on
		// notifyDataSetChanged, so edits to the photos list show up.
		return POSITION_NONE;
	}

	@Override
	public void onClick(View v) {
		Log.d(CLASS_TAG, "onClick");

		switch (v.getId()) {
		case R.id.btn_img_full_info:
			Log.d(CLASS_TAG, "onClick id btn_img_full_info");
			View pageLayout = (View) v.getTag();
			LinearLayout infoLayout = (LinearLayout) pageLayout
					.findViewById(R.id.fullscreen_img_more_details);

			// The button only reveals the details panel; nothing here hides it again.
			if (infoLayout.getVisibility() == View.GONE) {
				infoLayout.setVisibility(View.VISIBLE);
			}

			break;

		default:
			Log.d(CLASS_TAG, "onClick id: " + v.getId());
			break;
		}
	}

}
