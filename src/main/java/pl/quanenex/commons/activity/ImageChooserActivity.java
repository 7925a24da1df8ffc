/*
 * Base activity that lets a subclass pick an image from the gallery or capture one with the camera
 * through ImageChooserManager, and hands the results to an ImageChooserListener. chooseImage and
 * takePicture record which request was made and the path the manager returned. onSaveInstanceState
 * and the two-argument onCreate carry both values across activity recreation. When a matching OK
 * result arrives and the manager is gone, it is rebuilt from those saved values before the result
 * is submitted.
 */
package pl.quanenex.commons.activity;

import android.content.Intent;
import android.os.Bundle;

import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import pl.quanenex.commons.util.log.Logger;

public abstract class ImageChooserActivity extends FontableActionBarActivity {

    private static final Logger LOG = new Logger(ImageChooserActivity.class);
    private static final String TAG = ImageChooserActivity.class.getSimpleName();

    // chooser request codes: pick from gallery / capture with camera
    private static final int REQUEST_PICK_PICTURE = 291;
    private static final int REQUEST_CAPTURE_PICTURE = 294;

    /**
     * Bundle keys for the state that must survive recreation while the chooser is open.
     */
    private static final String KEY_CHOOSER_TYPE = "chooser_type";
    private static final String KEY_CHOOSEN_FILE_PATH = "choosen_file_path";

    /**
     * Path returned by choose(); null after a failed choose, restored from saved state after
     * recreation.
     */
    private String choosenFilePath;
    private ImageChooserManager imageChooserManager;
    /**
     * Holds REQUEST_PICK_PICTURE or REQUEST_CAPTURE_PICTURE, or 0 if no request has been made yet;
     * it decides which kind of manager is rebuilt later.
     */
    private int chooserType;
    private ImageChooserListener chooserListener;

    /**
     * This is an overload, not an override: it calls super.onCreate itself, so a subclass's
     * onCreate(Bundle) should call this method instead of super.onCreate.
     */
    protected void onCreate(Bundle savedInstanceState, ImageChooserListener chooserListener) {
        super.onCreate(savedInstanceState);
        this.chooserListener = chooserListener;
        // The chooser may have outlived this activity; its result then needs the saved request.
        if (savedInstanceState != null) {
            chooserType = savedInstanceState.getInt(KEY_CHOOSER_TYPE);
            choosenFilePath = savedInstanceState.getString(KEY_CHOOSEN_FILE_PATH);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CHOOSER_TYPE, chooserType);
        outState.putString(KEY_CHOOSEN_FILE_PATH, choosenFilePath);
    }

    /**
     * Same as takePicture except for the request code; a new manager is built for every request.
     */
    protected void chooseImage() {
        chooserType = REQUEST_PICK_PICTURE;
        imageChooserManager = new ImageChooserManager(this,
                REQUEST_PICK_PICTURE, "myfolder", true);
        imageChooserManager.setImageChooserListener(chooserListener);
        // A failing choose() is logged and reported to the listener, and the path is cleared.
        try {
            choosenFilePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            LOG.d(TAG, e);
            onChooseFailed(e);
        } catch (Exception e) {
            LOG.d(TAG, e);
            onChooseFailed(e);
        }
    }

    /**
     * The listener may be null; onError receives the exception message, which can itself be null.
     */
    private void onChooseFailed(Exception e) {
        choosenFilePath = null;
        if (chooserListener != null) {
            chooserListener.onError(e.getMessage());
        }
    }

    /**
     * Uses chooserType and choosenFilePath, restored in onCreate, to recreate a manager that
     * matches the pending request.
     */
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
            onChooseFailed(e);
        } catch (Exception e) {
            LOG.d(TAG, e);
            onChooseFailed(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and unrelated request codes only reach super and are otherwise
        // ignored.
        if (resultCode == RESULT_OK
                && (requestCode == REQUEST_PICK_PICTURE || requestCode == REQUEST_CAPTURE_PICTURE)) {
            // After recreation this field is null, because only the type and path are saved.
            if (imageChooserManager == null) {
                reinitializeImageChooser();
            }
            imageChooserManager.submit(requestCode, data);
        }
    }
}
