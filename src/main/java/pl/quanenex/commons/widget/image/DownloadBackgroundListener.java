/*
 * Callbacks for the result of a background image download; on success the callback receives the
 * bitmap.
 */
package pl.quanenex.commons.widget.image;

import android.graphics.Bitmap;

public interface DownloadBackgroundListener {
    void onBackgroundDownloadSuccess(Bitmap original);

    void onBackgroundDownloadFailed();
}
