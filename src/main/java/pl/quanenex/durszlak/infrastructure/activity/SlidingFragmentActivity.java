package pl.quanenex.durszlak.infrastructure.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Activity whose window holds a SlidingMenu: the layout set with setContentView is its content and
 * the layout set with setBehindContentView is its secondary (right) menu.
 */
public abstract class SlidingFragmentActivity extends ActionBarActivity {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
        super.setContentView(slidingMenu);
    }

    public void setBehindContentView(int layoutResID) {
        slidingMenu.setSecondaryMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void showContent() {
        slidingMenu.showContent();
    }

    /**
     * The listener hears each time the menu closes.
     */
    protected void setupSlidingMenu(SlidingMenu slidingMenu, SlidingMenu.OnClosedListener onClosedListener) {
        slidingMenu.setOnClosedListener(onClosedListener);
    }

    protected void setupStatusBar(int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(colorResId));
        }
    }
}
