// Stand-in for the kbeanie image chooser library (not served): starts a gallery pick or a camera
// capture for result, and turns the result into a file path for its ImageChooserListener.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {

    private static final int REQUEST_PICK_PICTURE = 291;
    private static final int REQUEST_CAPTURE_PICTURE = 294;

    private final Activity activity;
    private final int type;
    private final String folderName;
    private ImageChooserListener listener;
    private String outputPath;

    /**
     * type is the request code: 291 picks an image, 294 takes a photo. Images are saved in
     * folderName under the app's external files, or its internal files when there are none.
     * Thumbnails are not made, so the last argument is not used.
     */
    public ImageChooserManager(Activity activity, int type, String folderName, boolean createThumbnails) {
        this.activity = activity;
        this.type = type;
        this.folderName = folderName;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the chooser for result with the type as request code. Returns the path the photo
     * will be saved at, or null for a pick, whose path is known only on submit.
     */
    public String choose() throws Exception {
        Intent intent;
        if (type == REQUEST_PICK_PICTURE) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            outputPath = null;
        } else if (type == REQUEST_CAPTURE_PICTURE) {
            // No file is shared with the camera app: it returns its picture in the result, and
            // submit saves that at this path.
            outputPath = newImageFile().getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            throw new IllegalArgumentException("Unknown chooser type: " + type);
        }
        activity.startActivityForResult(intent, type);
        return outputPath;
    }

    /** Restores the photo path that choose returned, after this manager was rebuilt. */
    public void reinitialize(String path) {
        outputPath = path;
    }

    /**
     * Reports the image to the listener: for a photo, the path choose returned, where the
     * camera's picture is saved as JPEG; for a pick, a copy of the picked content in the folder,
     * or the file itself when it is a local file.
     */
    @SuppressWarnings("deprecation")
    public void submit(int requestCode, Intent data) {
        if (listener == null) {
            return;
        }
        if (requestCode == REQUEST_CAPTURE_PICTURE) {
            Bitmap picture = data == null ? null : data.getParcelableExtra("data");
            if (outputPath == null || picture == null) {
                listener.onError("No captured image");
                return;
            }
            try (OutputStream out = new FileOutputStream(outputPath)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                listener.onImageChosen(outputPath);
            } catch (IOException e) {
                listener.onError(e.getMessage());
            }
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            listener.onError("No image was chosen");
            return;
        }
        if ("file".equals(uri.getScheme())) {
            listener.onImageChosen(uri.getPath());
            return;
        }
        try {
            File file = newImageFile();
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("Cannot open " + uri);
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            listener.onImageChosen(file.getAbsolutePath());
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    private File newImageFile() throws IOException {
        File base = activity.getExternalFilesDir(null);
        if (base == null) {
            base = activity.getFilesDir();
        }
        File folder = new File(base, folderName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        return new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
