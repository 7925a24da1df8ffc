package pl.quanenex.commons.widget.touchgallery.TouchView;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image page of the gallery. It shows its picture unzoomed, so the pager may always scroll; the
 * side flags tell the pager which edge of the image is in view.
 */
public class TouchImageView extends ImageView {

    public boolean onLeftSide = true;
    public boolean onRightSide = true;

    public TouchImageView(Context context) {
        super(context);
    }

    public boolean pagerCanScroll() {
        return onLeftSide && onRightSide;
    }
}
