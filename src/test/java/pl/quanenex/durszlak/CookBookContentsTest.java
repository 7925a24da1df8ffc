/*
 * Drives the cook book screen in Robolectric against the server. Each test opens CookBooksActivity
 * with the cook book read from the local DAO by key 1, waits for the recipe list to fill, then
 * acts through the views and checks both the screen and the server. The tests cover listing,
 * pull-to-refresh and paging, removing a recipe through a confirmation dialog, switching and
 * deleting cook books from the side menu, and recreating the activity. open() must run before the
 * view fields are used, and after a recreate every cached view has to be looked up again from the
 * new activity.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static pl.quanenex.durszlak.CookBookTestSupport.addRecipesOnServer;
import static pl.quanenex.durszlak.CookBookTestSupport.cookBookNamesOnServer;
import static pl.quanenex.durszlak.CookBookTestSupport.createCookBookOnServer;
import static pl.quanenex.durszlak.CookBookTestSupport.pullDown;
import static pl.quanenex.durszlak.CookBookTestSupport.recipeIdsOnServer;
import static pl.quanenex.durszlak.CookBookTestSupport.swipeLeft;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import java.util.List;
import java.util.stream.LongStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.cookbook.CookBooksActivity;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;
import pl.quanenex.durszlak.ui.dialog.ConfirmationDialog;

/**
 * Jan's cook book screen, opened on "Ulubione" (#1, holding recipes 8 and 21) as the menu opens
 * it.
 */
public class CookBookContentsTest extends AppTestBase {

    /**
     * Kept so a test can recreate the activity; activity, content and recipes must then be
     * refreshed from it.
     */
    private ActivityController<CookBooksActivity> controller;
    private CookBooksActivity activity;
    private View content;
    private ListView recipes;

    @Before
    public void logInJan() {
        logIn("jan@example.com", "jan123");
    }

    private void open() {
        controller = Robolectric.buildActivity(CookBooksActivity.class, CookBooksActivity.getStartIntent(
                RuntimeEnvironment.getApplication(),
                DaoMaster.getCookBookDao(RuntimeEnvironment.getApplication()).readByPrimaryKey(1L))).setup();
        activity = controller.get();
        content = activity.findViewById(R.id.content_frame);
        recipes = (ListView) content.findViewById(R.id.recipes_list_view);
    }

    @Test
    public void showsRecipesThenRefreshesAndPagesByFifty() {
        open();
        // waitUntil polls until the asynchronous load has put both rows in the adapter.
        waitUntil(() -> recipeCount() == 2);
        assertEquals("Ulubione", text(R.id.tv_book_name));
        // Row 0 holds recipe 21, not 8, so the list is not in ascending recipe id order.
        assertEquals(21L, (long) recipe(0).getRecipe().getId());

        // rangeClosed(1, 60) gives 60 ids; dropping the two already in the book adds 58, so the
        // book then holds 60.
        addRecipesOnServer(1, LongStream.rangeClosed(1, 60).filter(i -> i != 8 && i != 21).toArray());
        pullDown(content.findViewById(R.id.ptr_layout));
        // After the pull-to-refresh only the first page of 50 is shown, although 60 exist.
        waitUntil(() -> recipeCount() == 50);

        // Selecting row 49, the last loaded one, reaches the list end and loads the next page,
        // which adds the remaining 10 for 60.
        recipes.setSelection(49);
        waitUntil(() -> recipeCount() == 60);
    }

    @Test
    public void removesRecipeAfterConfirmation() {
        open();
        waitUntil(() -> recipeCount() == 2);

        // On this screen the row's add-to-cook-book button opens a removal confirmation for that
        // recipe.
        recipes.getAdapter().getView(0, null, recipes).findViewById(R.id.btn_add_recipe_to_cook_book).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is shown from the cook book fragment's child fragment manager, not the
        // activity's, so it is searched there by its empty tag.
        Fragment cookBook = activity.getSupportFragmentManager().getFragments().get(0);
        ConfirmationDialog confirmation = (ConfirmationDialog) cookBook.getChildFragmentManager().findFragmentByTag("");
        assertEquals("Czy na pewno\nchcesz usunąć \nZupa grzybowa z zeszytu\nUlubione",
                ((TextView) confirmation.getDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) confirmation.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The row and the count label change right after confirming, while the server deletion is
        // only awaited afterwards.
        assertEquals(1, recipeCount());
        assertEquals("Przepisy: 1", text(R.id.tv_count_recipes));
        // Only recipe 8 remains on the server's first page.
        waitUntil(() -> recipeIdsOnServer(1).equals(List.of(8L)));
    }

    @Test
    public void switchesCookBookFromMenuAndShowsWhenItIsRemoved() {
        createCookBookOnServer("Obiady");
        open();
        DynamicListView menu = (DynamicListView) activity.findViewById(R.id.dynamic_list);
        // Both cook books must be in the menu before a row can be clicked; Obiady was created on
        // the server before the screen opened.
        waitUntil(() -> recipeCount() == 2 && menu.getAdapter().getCount() == 2);

        activity.findViewById(R.id.cook_books_btn).performClick();
        // Clicking the second menu row switches the book in place, and no new activity is started,
        // as the next assert checks.
        menu.performItemClick(menu.getChildAt(1), 1, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        waitUntil(() -> text(R.id.tv_book_name).equals("Obiady") && recipeCount() == 0);
        assertEquals("W tym zeszycie nie ma jeszcze przepisów.", text(R.id.tv_no_data));

        activity.findViewById(R.id.cook_books_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Swiping the second menu row left asks to delete Obiady, the book currently shown.
        swipeLeft(menu, 1);
        ShadowLooper.idleMainLooper();
        ConfirmationDialog confirmation = (ConfirmationDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        ((AlertDialog) confirmation.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // With the shown book deleted, the screen stays open but shows the removed message and an
        // empty title.
        assertEquals(View.VISIBLE, content.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals("Ten zeszyt został usunięty.", text(R.id.tv_no_data));
        assertEquals("", text(R.id.tv_book_name));
        waitUntil(() -> cookBookNamesOnServer().equals(List.of("Ulubione")));
    }

    @Test
    public void switchesCookBookFromMenuAfterTheScreenIsRecreated() {
        createCookBookOnServer("Obiady");
        open();
        waitUntil(() -> recipeCount() == 2);
        // recreate destroys the activity and builds a new one, so every cached view must be looked
        // up again from the new instance.
        controller.recreate();
        activity = controller.get();
        content = activity.findViewById(R.id.content_frame);
        recipes = (ListView) content.findViewById(R.id.recipes_list_view);
        DynamicListView menu = (DynamicListView) activity.findViewById(R.id.dynamic_list);
        // Waits until the recreated screen has reloaded both recipes and both menu entries.
        waitUntil(() -> recipeCount() == 2 && menu.getAdapter().getCount() == 2);

        activity.findViewById(R.id.cook_books_btn).performClick();
        menu.performItemClick(menu.getChildAt(1), 1, 0);
        waitUntil(() -> text(R.id.tv_book_name).equals("Obiady") && recipeCount() == 0);
    }

    /** Recipe rows, without the list's loading footer. */
    private int recipeCount() {
        // Returns -1 before an adapter is set, a value no wait condition matches, so waitUntil
        // keeps polling instead of failing on null.
        return recipes.getAdapter() == null ? -1 : recipes.getAdapter().getCount() - recipes.getFooterViewsCount();
    }

    private RecipeInCookBook recipe(int position) {
        return (RecipeInCookBook) recipes.getAdapter().getItem(position);
    }

    private String text(int id) {
        return ((TextView) content.findViewById(id)).getText().toString();
    }
}
