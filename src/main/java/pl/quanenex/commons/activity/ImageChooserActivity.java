package pl.quanenex.commons.activity;

import android.content.Intent;
import android.os.Bundle;

import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import pl.quanenex.commons.util.log.Logger;

/**
 * Subclasses must call onCreate(Bundle, ImageChooserListener) rather than the plain overload, or
 * every manager gets a null listener.
 */
public abstract class ImageChooserActivity extends FontableActionBarActivity {

    private static final Logger LOG = new Logger(ImageChooserActivity.class);
    private static final String TAG = ImageChooserActivity.class.getSimpleName();

    // chooser request codes: pick from gallery / capture with camera
    private static final int REQUEST_PICK_PICTURE = 291;
    private static final int REQUEST_CAPTURE_PICTURE = 294;

    /**
     * Path returned by choose(), passed to reinitialize when the manager is rebuilt.
     */
    private String choosenFilePath;
    private ImageChooserManager imageChooserManager;
    /**
     * Records which request started the chooser, so a rebuilt manager uses the same type.
     */
    private int chooserType;
    private ImageChooserListener chooserListener;

    protected void onCreate(Bundle savedInstanceState, ImageChooserListener chooserListener) {
        super.onCreate(savedInstanceState);
        this.chooserListener = chooserListener;
    }

    protected void chooseImage() {
        chooserType = REQUEST_PICK_PICTURE;
        imageChooserManager = new ImageChooserManager(this,
                REQUEST_PICK_PICTURE, "myfolder", true);
        imageChooserManager.setImageChooserListener(chooserListener);
        // A failing choose() is only logged, and choosenFilePath keeps its previous value.
        try {
            choosenFilePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            LOG.d(TAG, e);
        } catch (Exception e) {
            LOG.d(TAG, e);
        }
    }

    protected void reinitializeImageChooser() {
        imageChooserManager = new ImageChooserManager(this, chooserType, "myfolder", true);
        imageChooserManager.setImageChooserListener(chooserListener);
        imageChooserManager.reinitialize(choosenFilePath);
    }

    protected void takePicture() {
        chooserType = REQUEST_CAPTURE_PICTURE;
        imageChooserManager = new ImageChooserManager(this,
                REQUEST_CAPTURE_PICTURE, "myfolder", true);
        imageChooserManager.setImageChooserListener(chooserListener);
        try {
            choosenFilePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            LOG.d(TAG, e);
        } catch (Exception e) {
            LOG.d(TAG, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the two chooser request codes reach the manager. Every other
        // result goes only to the superclass.
        if (resultCode == RESULT_OK
                && (requestCode == REQUEST_PICK_PICTURE || requestCode == REQUEST_CAPTURE_PICTURE)) {
            // The manager is null when this instance started no chooser. It is rebuilt from
            // chooserType and choosenFilePath before submitting.
            if (imageChooserManager == null) {
                reinitializeImageChooser();
            }
            imageChooserManager.submit(requestCode, data);
        }
    }
}
