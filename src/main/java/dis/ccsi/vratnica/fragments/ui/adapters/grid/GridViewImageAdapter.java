/*
 * Feeds a grid of photo cells built from the list it is given. Each cell loads the photo's local
 * file through the shared image loader, with EXIF orientation honoured. It shows an entry or exit
 * badge chosen from the photo's action and splits the stored upload timestamp into a date label
 * and a time label. A status strip is coloured green when the photo is uploaded and red otherwise.
 * The list is kept by reference, so the caller's changes show after notifyDataSetChanged.
 */
package dis.ccsi.vratnica.fragments.ui.adapters.grid;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import dis.ccsi.vratnica.R;
import dis.ccsi.vratnica.fragments.ObchodneJednotkyFragment;
import dis.ccsi.vratnica.sqlite.dto.Photo;
import dis.ccsi.vratnica.sqlite.status.Uploaded;

import java.util.List;

public class GridViewImageAdapter extends BaseAdapter {

    private static final String CLASS_TAG = GridViewImageAdapter.class.getSimpleName();
    private Context context;
    private ImageLoader imageLoader;
    private ImageLoaderConfiguration imgLoaderConfig;
    /**
     * considerExifParams makes the loader apply each image's EXIF orientation. The same options
     * object is handed to every displayImage call in getView.
     */
    private DisplayImageOptions imgLoaderOptions = new DisplayImageOptions.Builder().considerExifParams(true).build();
    private List<Photo> photos;

    public GridViewImageAdapter(Context context, List<Photo> photos) {

        this.context = context;
        this.photos = photos;
        for (Photo photo : this.photos) {
            Log.d(CLASS_TAG, "Photo: " + photo);
        }

        // The options also go into the configuration as its default, which matters only if this
        // init call is the first to set up the loader.
        imgLoaderConfig = new ImageLoaderConfiguration.Builder(this.context).defaultDisplayImageOptions(imgLoaderOptions).build();
        // imageLoader is still null at this point in a new instance, so this destroy branch never
        // runs; init below is ignored once the shared singleton is set up, so getView passes the
        // options with each image.
        if (imageLoader != null && imageLoader.isInited()) {
            imageLoader.destroy();
        }
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(imgLoaderConfig);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int i) {
        return photos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so it follows the list order.
        return i;

    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {


        View gridViewItem = convertView;
        if (convertView == null) {
            gridViewItem = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.grid_item, null);
        } else {
            gridViewItem = convertView;
        }

        final Photo photo = photos.get(position);

        // Set image
        final ImageView imageView = (ImageView) gridViewItem.findViewById(R.id.grid_item_image);
        ImageAware imageAware = new ImageViewAware(imageView, false);
        imageLoader.displayImage("file://" + photo.getPath(), imageAware, imgLoaderOptions);

        // IN or OUT sign over image on the left top corner
        ImageView imageViewActionVstup = (ImageView) gridViewItem.findViewById(R.id.grid_item_image_action_vstup);
        ImageView imageViewActionVystup = (ImageView) gridViewItem.findViewById(R.id.grid_item_image_action_vystup);
        // The action string is compared with the string forms of the ACTION enum. An action
        // matching neither constant leaves both badges as the recycled cell had them. A null
        // action throws a NullPointerException here.
        if (photo.getObchodnaJednotkaAction().equals(ObchodneJednotkyFragment.ACTION.VSTUP.toString())) {
            imageViewActionVstup.setVisibility(View.VISIBLE);
            imageViewActionVystup.setVisibility(View.GONE);
        } else if (photo.getObchodnaJednotkaAction().equals(ObchodneJednotkyFragment.ACTION.VYSTUP.toString())) {
            imageViewActionVstup.setVisibility(View.GONE);
            imageViewActionVystup.setVisibility(View.VISIBLE);
        }

        // Date from photo
        final TextView dateTextView = (TextView) gridViewItem.findViewById(R.id.grid_item_label_date);
        // date part of the space-separated upload timestamp
        dateTextView.setText(photo.getSeriesPhotoUploaded().split(" ")[0]);

        // Time from photo
        final TextView timeTextView = (TextView) gridViewItem.findViewById(R.id.grid_item_label_time);
        // time part of the space-separated upload timestamp
        timeTextView.setText(photo.getSeriesPhotoUploaded().split(" ")[1]);

        // Synchronized status
        final View synchroStatustView = gridViewItem.findViewById(R.id.grid_item_synchro_status);
        // Every status other than TRUE, including unexpected values, counts as not uploaded and
        // paints the strip red, so the strip is set on every call.
        if (photo.getUploadStatus() == Uploaded.TRUE.getInt()) {
            // Green
            synchroStatustView.setBackgroundColor(Color.GREEN);
        } else {
            // Red
            synchroStatustView.setBackgroundColor(Color.RED);
        }
        // The tag carries the cell's Photo, so code holding only the view can read it back.
        gridViewItem.setTag(photo);
        return gridViewItem;
    }

    /**
     * Holds a grid position and logs it, both when constructed and on each click.
     */
    class OnImageClickListener implements View.OnClickListener {

        int position;

        public OnImageClickListener(int position) {
            Log.d(CLASS_TAG, "position: " + position);
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Log.d(CLASS_TAG, "position: " + position);
        }
    }

}
