/*
 * Covers two behaviours of MainActivity. A first back press only shows a press-again toast, and a
 * second one finishes the screen; destroying it afterwards leaves no fragment registered for the
 * hot recipes tab. The search button's padding also leaves 90% of its width and of its height for
 * the icon.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;

public class MainScreenTest extends AppTestBase {

    @Test
    public void backPressedTwiceExitsAfterToast() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();

        main.onBackPressed();
        assertEquals(main.getString(R.string.toast_home_press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
        screen.pause().stop().destroy();
        assertNull("the closed screen's tab is not kept", FragmentRegistry.HOT_RECIPES.getFragment());
    }

    @Test
    public void actionBarButtonsKeepNineTenthsOfTheirSizeForTheIcon() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        View search = main.findViewById(R.id.search_btn);
        int size = search.getLayoutParams().width;
        // Worked example: a 40 px button needs 4 px of padding in total, leaving 36 px. The delta
        // of 1 absorbs rounding when the padding is split unevenly over two sides.
        assertEquals(Math.round(size * 0.9), size - search.getPaddingLeft() - search.getPaddingRight(), 1);
        assertEquals(Math.round(size * 0.9), size - search.getPaddingTop() - search.getPaddingBottom(), 1);
    }
}
