// Stand-in for the kbeanie image chooser library (not served): told where the chosen or captured
// image was saved, or why there is none.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    void onImageChosen(String path);

    void onError(String reason);
}
