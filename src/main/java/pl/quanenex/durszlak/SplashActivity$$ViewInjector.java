/*
 * Binds and clears SplashActivity's version label. inject finds R.id.version_splash in source
 * through the finder and casts it to TextView, while reset sets the field back to null.
 */
package pl.quanenex.durszlak;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SplashActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final pl.quanenex.durszlak.SplashActivity target, Object source) {
        View view;
        // The description string names the field in the finder's error when the view is missing.
        view = finder.findRequiredView(source, R.id.version_splash, "field 'mVersionSplash'");
        target.mVersionSplash = (TextView)view;
    }

    public static void reset(pl.quanenex.durszlak.SplashActivity target) {
        target.mVersionSplash = null;
    }
}
