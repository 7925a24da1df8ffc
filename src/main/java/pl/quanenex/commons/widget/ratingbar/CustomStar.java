package pl.quanenex.commons.widget.ratingbar;

import android.content.Context;
import android.widget.ImageView;

/**
 * One star of CustomRatingBar; its drawable is the bar's active or inactive background.
 */
public class CustomStar extends ImageView {

    public CustomStar(Context context) {
        super(context);
    }
}
