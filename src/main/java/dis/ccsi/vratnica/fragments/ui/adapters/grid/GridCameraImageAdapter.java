/*
 * Feeds a grid with one cell per Photo in the list it is given. Each cell loads the photo's image
 * from its local file path through the shared Universal Image Loader instance, and its background
 * is coloured by upload status. The list is stored by reference, not copied. Later changes the
 * caller makes to it show up after notifyDataSetChanged.
 */
package dis.ccsi.vratnica.fragments.ui.adapters.grid;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import dis.ccsi.vratnica.R;
import dis.ccsi.vratnica.sqlite.dto.Photo;
import dis.ccsi.vratnica.sqlite.handler.DatabaseHandler;
import dis.ccsi.vratnica.sqlite.status.Uploaded;

import java.util.List;

public class GridCameraImageAdapter extends BaseAdapter {

    private static final String CLASS_TAG = GridCameraImageAdapter.class.getSimpleName();

    private Context context;
    private ImageLoader imageLoader;
    private ImageLoaderConfiguration imgLoaderConfig;
    private List<Photo> photos;
    private DatabaseHandler dbHandler;

    public GridCameraImageAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.dbHandler = DatabaseHandler.getInstance(context);
        this.photos = photos;
        // Each photo is logged once at debug level during construction. An empty list logs nothing
        // and gives an empty grid.
        for (Photo photo : this.photos) {
            Log.d(CLASS_TAG, "Photo: " + photo);
        }

        imgLoaderConfig = new ImageLoaderConfiguration.Builder(this.context)
                .build();
        // ImageLoader is a process-wide singleton and only its first init takes effect. This
        // configuration applies only if no other code has initialised the loader first.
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.grid_camera_item, null);
        }

        // Position i must be within the photos list, since get throws for an index outside it.
        Photo photo = photos.get(i);

        // image
        ImageView img = (ImageView) view
                .findViewById(R.id.grid_camera_item_image);
        ImageAware imageAware = new ImageViewAware(img, false);
        imageLoader.displayImage("file://" + photo.getPath(), imageAware);

        // Only TRUE and FALSE change the background. Any other status leaves whatever colour a
        // recycled cell already had.
        if (photo.getUploadStatus() == Uploaded.TRUE.getInt()) {
            view.setBackgroundColor(context.getResources().getColor(R.color.green_500));
        } else if (photo.getUploadStatus() == Uploaded.FALSE.getInt()) {
            view.setBackgroundColor(context.getResources().getColor(R.color.red_500));
        }


        // The tag carries the cell's Photo, so code holding only the view can read the photo back.
        view.setTag(photo);
        return view;
    }

}
