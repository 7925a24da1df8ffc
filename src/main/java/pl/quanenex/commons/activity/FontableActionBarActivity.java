/*
 * Base activity that injects ButterKnife views after a layout is set by resource id, and can
 * restyle the action bar title with a font and size taken from resources.
 */
package pl.quanenex.commons.activity;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.quanenex.commons.R;
import pl.quanenex.commons.widget.TypeFaceProvider;

public abstract class FontableActionBarActivity extends ActionBarActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection runs only after the layout is inflated, so the bound views already exist.
        ButterKnife.inject(this);
    }

    public void setupActionBarTitle(int fontNameResId, int textSizeResId) {
        // look up the system title view first, fall back to the support library one
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id",
                "android");
        // getIdentifier returns 0 when no such system id exists, so the app's own R.id is used
        // instead.
        if (titleId == 0) {
            titleId = R.id.action_bar_title;
        }
        TextView title = (TextView) findViewById(titleId);
        // If no view with that id is in the current layout, the title is left unchanged.
        if (title != null) {
            // The size dimension is already in pixels, so it is applied below with COMPLEX_UNIT_PX
            // and is not scaled a second time.
            Typeface typeFace = TypeFaceProvider.getTypeFace(this, fontNameResId);
            title.setTypeface(typeFace);
            // change title text size
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeResId));
        }
    }
}
