/*
 * Tests the cook book menu that slides in beside the main screen: what it lists, reordering in
 * edit mode and deleting by swipe. Each test may first change the server or the local DAO, then
 * openMenu builds MainActivity and taps the cook books button. Checks compare the menu adapter's
 * items, the DAO and the server by cook book name. Dialogs are found by their empty tag in the
 * activity's fragment manager, and the main looper is idled after gestures and clicks so posted
 * work has run before asserting.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pl.quanenex.durszlak.CookBookTestSupport.cookBookNamesOnServer;
import static pl.quanenex.durszlak.CookBookTestSupport.createCookBookOnServer;
import static pl.quanenex.durszlak.CookBookTestSupport.gesture;
import static pl.quanenex.durszlak.CookBookTestSupport.swipeLeft;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pl.quanenex.commons.infrastructure.model.SyncState;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.cookbook.model.dao.CookBookDao;
import pl.quanenex.durszlak.ui.dialog.ConfirmationDialog;

/**
 * The cook book menu behind the main screen, for jan, who owns "Ulubione".
 */
public class CookBookMenuTest extends AppTestBase {

    private MainActivity main;
    private DynamicListView menu;
    private CookBookDao cookBookDao;

    @Before
    public void logInJan() {
        logIn("jan@example.com", "jan123");
        cookBookDao = DaoMaster.getCookBookDao(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the main screen fresh each time, so it must run after any setup of the server or DAO
     * it should see.
     */
    private void openMenu() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cook_books_btn).performClick();
        menu = (DynamicListView) main.findViewById(R.id.dynamic_list);
    }

    @Test
    public void showsUserAndServerCookBooksAfterSendingPendingRemovals() {
        createCookBookOnServer("Obiady");
        // Marks the local Ulubione as deleted without sending it; opening the menu must send this
        // removal before the list is shown.
        CookBook ulubione = cookBookDao.readByPrimaryKey(1L);
        ulubione.setState(SyncState.DELETED);
        cookBookDao.persist(ulubione);

        openMenu();

        assertTrue(main.getSlidingMenu().isSecondaryMenuShowing());
        assertEquals("jan", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        // Only Obiady is left in the menu and on the server, so the pending removal was sent and
        // the server's list was taken in.
        waitUntil(() -> shownNames().equals(List.of("Obiady")));
        assertEquals(List.of("Obiady"), cookBookNamesOnServer());
    }

    @Test
    public void dragInEditModeReordersAndStoresOrder() {
        createCookBookOnServer("Obiady");
        openMenu();
        waitUntil(() -> shownNames().equals(List.of("Ulubione", "Obiady")));

        main.findViewById(R.id.edit_cook_books_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The edit button's label changes while edit mode is on.
        assertEquals("Gotowe", ((TextView) main.findViewById(R.id.edit_cook_books_btn)).getText().toString());
        View second = menu.getChildAt(1);
        View handle = second.findViewById(R.id.drag_handle);
        // The drag starts at the centre of the second row's handle, moves up to half that height
        // and lifts at y 1, which lands over the first row.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float from = second.getTop() + handle.getTop() + handle.getHeight() / 2f;
        gesture(menu, x, from, x, from / 2, x, 1);

        assertEquals(List.of("Obiady", "Ulubione"), shownNames());
        // The DAO returns the new order too, so the drag was persisted, not only shown.
        assertEquals(List.of("Obiady", "Ulubione"), names(cookBookDao.readAll()));
    }

    @Test
    public void swipedCookBookIsKeptOnCancelAndRemovedOnConfirmation() {
        createCookBookOnServer("Obiady");
        openMenu();
        waitUntil(() -> shownNames().equals(List.of("Ulubione", "Obiady")));

        swipeLeft(menu, 1);
        ShadowLooper.idleMainLooper();
        // The message ends with the swiped book's name.
        assertEquals("Czy na pewno\nchcesz usunąć zeszyt\nObiady", confirmation().getText().toString());
        clickConfirmation(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling restores the row with no undo button left behind.
        assertNull(menu.getChildAt(1).findViewById(R.id.undo_row_undobutton));
        assertEquals(List.of("Ulubione", "Obiady"), shownNames());

        swipeLeft(menu, 1);
        ShadowLooper.idleMainLooper();
        clickConfirmation(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Ulubione"), shownNames());
        // Confirming removes the row at once; the server and the DAO follow.
        waitUntil(() -> cookBookNamesOnServer().equals(List.of("Ulubione")));
        assertEquals(List.of("Ulubione"), names(cookBookDao.readAll()));
    }

    private TextView confirmation() {
        ConfirmationDialog dialog = (ConfirmationDialog) main.getSupportFragmentManager().findFragmentByTag("");
        return (TextView) dialog.getDialog().findViewById(android.R.id.message);
    }

    private void clickConfirmation(int button) {
        ConfirmationDialog dialog = (ConfirmationDialog) main.getSupportFragmentManager().findFragmentByTag("");
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the adapter's items in position order, so it matches what the menu shows after drags
     * and deletions.
     */
    private List<String> shownNames() {
        ListAdapter adapter = menu.getAdapter();
        List<CookBook> cookBooks = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            cookBooks.add((CookBook) adapter.getItem(i));
        }
        return names(cookBooks);
    }

    private static List<String> names(List<CookBook> cookBooks) {
        List<String> names = new ArrayList<>();
        for (CookBook cookBook : cookBooks) {
            names.add(cookBook.getName());
        }
        return names;
    }
}
