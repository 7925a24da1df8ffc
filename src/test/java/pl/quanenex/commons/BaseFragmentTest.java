/*
 * Checks under Robolectric that a BaseFragment added to an AppCompat activity exposes that
 * activity's support action bar, leaves the bar in standard navigation mode and turns on its
 * options menu. Host does nothing beyond applying an AppCompat theme before onCreate. Page is the
 * smallest possible BaseFragment, with a stock one-line layout and no views to register.
 */
package pl.quanenex.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.quanenex.commons.ui.fragments.base.BaseFragment;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class Host extends ActionBarActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate, because an AppCompat activity fails to
            // start without an AppCompat theme.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    public static class Page extends BaseFragment {
        @Override
        protected int layoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void registerViews(View rootView) {
        }
    }

    @Test
    public void fragmentSetsUpTheActivitysActionBar() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Page page = new Page();
        // commitNow attaches the fragment synchronously, so its lifecycle has already run when the
        // assertions check it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertEquals(host.getSupportActionBar(), page.getActionBar());
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, page.getActionBar().getNavigationMode());
        assertTrue(page.hasOptionsMenu());
    }
}
