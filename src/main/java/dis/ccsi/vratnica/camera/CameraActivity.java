package dis.ccsi.vratnica.camera;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import dis.ccsi.vratnica.R;
import dis.ccsi.vratnica.api.dto.NfcTagData;
import dis.ccsi.vratnica.api.response.dto.MobileSettings;
import dis.ccsi.vratnica.api.response.dto.ObchodnaJednotka;
import dis.ccsi.vratnica.api.response.dto.User;
import dis.ccsi.vratnica.config.AppConstants;
import dis.ccsi.vratnica.fragments.ObchodneJednotkyFragment;
import dis.ccsi.vratnica.fragments.ui.adapters.grid.GridCameraImageAdapter;
import dis.ccsi.vratnica.manager.AppManager;
import dis.ccsi.vratnica.sqlite.builders.PhotoBuilder;
import dis.ccsi.vratnica.sqlite.dto.Photo;
import dis.ccsi.vratnica.sqlite.handler.DatabaseHandler;
import dis.ccsi.vratnica.utils.MediaUtils;
import dis.ccsi.vratnica.utils.NfcUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Camera screen for one entry or exit of one unit: every start is a new series, each picture is
 * saved in the photo folder and the database, and NFC seals read here are stored for the series.
 */
public class CameraActivity extends BaseCameraActivity implements SurfaceHolder.Callback, Camera.PictureCallback {

    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_OBCHODNA_JEDNOTKA = "obchodnaJednotka";

    private String CLASS_TAG = CameraActivity.class.getSimpleName();
    private final SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private DatabaseHandler dbHandler;
    private AppManager appManager;
    private NfcAdapter nfcAdapter;
    private GridCameraImageAdapter gridAdapter;
    private List<Photo> photos;

    private ObchodneJednotkyFragment.ACTION action;
    private ObchodnaJednotka obchodnaJednotka;
    private String seriesUUID;
    private String seriesCreated;
    private int nfcCountSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        lockOrientation();

        dbHandler = DatabaseHandler.getInstance(this);
        appManager = new AppManager(this);
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        action = (ObchodneJednotkyFragment.ACTION) getIntent().getSerializableExtra(EXTRA_ACTION);
        obchodnaJednotka = getIntent().getParcelableExtra(EXTRA_OBCHODNA_JEDNOTKA);
        seriesUUID = UUID.randomUUID().toString();
        seriesCreated = dtf.format(new Date());
        getActionBar().setTitle(obchodnaJednotka.getNazov());
        getActionBar().setSubtitle(action.name());

        surfaceHolder = ((SurfaceView) findViewById(R.id.camera_preview)).getHolder();
        surfaceHolder.addCallback(this);
        findViewById(R.id.camera_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.takePicture(null, null, CameraActivity.this);
            }
        });

        photos = dbHandler.getAllPhotos(seriesUUID);
        gridAdapter = new GridCameraImageAdapter(this, photos);
        ((GridView) findViewById(R.id.camera_grid_view)).setAdapter(gridAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        // the resolution chosen in Settings, e.g. "1024x768, 786KB"
        String[] size = appManager.getInternalAppSettings().getPhotoResolutionAndSize().getVal().split("[x,]");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureSize(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        camera.setParameters(parameters);
        startPreview();

        if (AppConstants.VRATNICA_NFC_PLOMBY_ENABLED && nfcAdapter != null) {
            NfcUtils.enableForegroundDispatch(this, nfcAdapter);
        }
    }

    @Override
    protected void onPause() {
        if (AppConstants.VRATNICA_NFC_PLOMBY_ENABLED && nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
        camera.release();
        camera = null;
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(CLASS_TAG, "startPreview: " + e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        String seriesPhotoUUID = UUID.randomUUID().toString();
        MediaUtils.parentDir.mkdirs();
        File file = new File(MediaUtils.parentDir, seriesPhotoUUID + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Log.e(CLASS_TAG, "onPictureTaken: " + e);
            return;
        }

        Camera.Size size = camera.getParameters().getPictureSize();
        MobileSettings settings = appManager.getMobileSettings();
        User user = appManager.getUser();
        dbHandler.insertPhoto(PhotoBuilder.photo()
                .withName(file.getName())
                .withPath(file.getPath())
                .withDimension(size.width + "x" + size.height)
                .withOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait")
                .withSeriesUUID(seriesUUID)
                .withSeriesCreated(seriesCreated)
                .withSeriesPhotoUUID(seriesPhotoUUID)
                .withSeriesPhotoUploaded(dtf.format(new Date()))
                .withModuleName(settings.getAppRole())
                .withUserId(user != null ? user.getId() : null)
                .withMobilId(String.valueOf(settings.getMobilId()))
                .withObjectId(String.valueOf(settings.getObjectId()))
                .withObchodnaJednotkaId(obchodnaJednotka.getId().toString())
                .withObchodnaJednotkaName(obchodnaJednotka.getNazov())
                .withObchodnaJednotkaAction(obchodnaJednotka.getAction())
                .withAction(action.name().toLowerCase())
                .build());

        photos.clear();
        photos.addAll(dbHandler.getAllPhotos(seriesUUID));
        gridAdapter.notifyDataSetChanged();
        camera.startPreview();
    }

    /**
     * An NFC seal read while this screen is in front is stored for this series.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NfcTagData nfcTagData = NfcUtils.readTag(intent);
        if (AppConstants.VRATNICA_NFC_PLOMBY_ENABLED && nfcTagData != null) {
            dbHandler.insertVratnicaNfc(appManager.getMobileSettings(), appManager.getUser(), getIntent().getExtras(),
                    seriesCreated, seriesUUID, nfcTagData, ++nfcCountSent, obchodnaJednotka, action);
            Toast.makeText(this, getString(R.string.nfc_plomba_saved, nfcTagData.getId()), Toast.LENGTH_SHORT).show();
        }
    }
}
