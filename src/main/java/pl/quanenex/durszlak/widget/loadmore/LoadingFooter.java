package pl.quanenex.durszlak.widget.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import pl.quanenex.durszlak.R;

/**
 * List footer with a spinner (id load_more_footer) shown while the next page loads.
 */
public class LoadingFooter extends FrameLayout {

    public LoadingFooter(Context context) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setId(R.id.load_more_footer);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
