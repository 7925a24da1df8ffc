/*
 * Drives the cook book chooser through the app's screens against the recipe server started by
 * AppTestBase, then reads the server's state to confirm each change. Adding goes from a recipe row
 * on the main list, through the chooser and the info dialog's follow button; removing goes from a
 * cook book's recipe list into recipe details. Without a login, the button sends the user to the
 * login screen instead. The helpers find the row button of a given recipe and pick the single cook
 * book in the menu, waiting each time until the adapters have their data.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.quanenex.durszlak.CookBookTestSupport.blogOfRecipeFollowedOnServer;
import static pl.quanenex.durszlak.CookBookTestSupport.recipeIdsOnServer;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pl.quanenex.durszlak.infrastructure.activity.DurszlakSlidingMenuActivity;
import pl.quanenex.durszlak.infrastructure.activity.SingleFragmentActivity;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.cookbook.CookBooksActivity;
import pl.quanenex.durszlak.sections.recipe.RecipeDetailsActivity;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.user.login.LoginFragment;
import pl.quanenex.durszlak.ui.dialog.InfoDialog;

/**
 * A recipe's cook book button opens the menu as a chooser: picking a cook book adds the recipe to
 * it, or removes it when the cook book holds it already. Jan's "Ulubione" (#1) holds recipes 8 and
 * 21.
 */
public class AddToCookBookTest extends AppTestBase {

    @Test
    public void pickingCookBookForListRecipeAddsItAndOffersFollowAndShare() {
        logIn("jan@example.com", "jan123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View addButton = recipeRowButton(main, 53);
        // The row button carries the recipe it belongs to as its tag.
        Recipe recipe = (Recipe) addButton.getTag();

        addButton.performClick();
        // This header shows that the menu opened in chooser mode.
        assertEquals(View.VISIBLE, main.findViewById(R.id.select_cook_book_header).getVisibility());
        pickFirstCookBook(main);

        // Picking a cook book closes the menu again.
        assertFalse(main.getSlidingMenu().isSecondaryMenuShowing());
        View info = ((InfoDialog) main.getSupportFragmentManager().findFragmentByTag("")).getView();
        assertEquals(recipe.getTitle() + "\ndodano do zeszytu\nUlubione",
                ((TextView) info.findViewById(R.id.tv_message)).getText().toString());
        // The dialog offers sharing as well as following.
        assertTrue(info.findViewById(R.id.share_btn).isShown());
        info.findViewById(R.id.follow_btn).performClick();
        waitUntil(() -> recipeIdsOnServer(1).size() == 3);
        // The server holds three recipes now, the picked one listed ahead of the two it had.
        assertEquals(List.of(recipe.getId(), 21L, 8L), recipeIdsOnServer(1));
        // Following from the dialog also makes the server follow the recipe's blog.
        waitUntil(() -> blogOfRecipeFollowedOnServer(recipe.getId()));
    }

    @Test
    public void pickingCookBookThatHoldsDetailsRecipeRemovesIt() {
        logIn("jan@example.com", "jan123");
        CookBooksActivity cookBooks = Robolectric.buildActivity(CookBooksActivity.class, CookBooksActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), DaoMaster.getCookBookDao(RuntimeEnvironment.getApplication()).readByPrimaryKey(1L)))
                .setup().get();
        ListView recipes = (ListView) cookBooks.findViewById(R.id.content_frame).findViewById(R.id.recipes_list_view);
        // The recipe list fills asynchronously, so the click waits until all three rows are there.
        waitUntil(() -> recipes.getAdapter() != null && recipes.getAdapter().getCount() == 3);
        // Only 21 remains afterwards, so the row at position 1 is recipe 8.
        recipes.performItemClick(recipes.getChildAt(1), 1, 0);
        // Robolectric only records the started intent, so the details screen is built from it
        // here.
        RecipeDetailsActivity details = Robolectric.buildActivity(RecipeDetailsActivity.class,
                shadowOf(cookBooks).getNextStartedActivity()).setup().get();

        details.findViewById(R.id.add_to_cook_book_btn).performClick();
        pickFirstCookBook(details);

        waitUntil(() -> recipeIdsOnServer(1).size() == 1);
        assertEquals(List.of(21L), recipeIdsOnServer(1));
    }

    @Test
    public void loggedOutCookBookButtonOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        recipeRowButton(main, 53).performClick();

        assertFalse(main.getSlidingMenu().isSecondaryMenuShowing());
        // No login means the chooser never opens and the login screen is started instead.
        Intent login = shadowOf(main).getNextStartedActivity();
        // Only the fragment name extra is compared, as that is what selects the login screen.
        assertEquals(LoginFragment.startIntent(main).getStringExtra(SingleFragmentActivity.EXTRA_FRAGMENT_NAME),
                login.getStringExtra(SingleFragmentActivity.EXTRA_FRAGMENT_NAME));
    }

    /**
     * Waits for more than twenty rows, then renders rows one at a time until it meets the button
     * tagged with the wanted recipe; rows without such a button are skipped.
     */
    private static View recipeRowButton(MainActivity main, long recipeId) {
        ListView recipes = (ListView) main.findViewById(R.id.recipes_list_view);
        waitUntil(() -> recipes.getAdapter() != null && recipes.getAdapter().getCount() > 20);
        for (int i = 0; ; i++) {
            View row = recipes.getAdapter().getView(i, null, recipes);
            View button = row.findViewById(R.id.btn_add_recipe_to_cook_book);
            if (button != null && ((Recipe) button.getTag()).getId() == recipeId) {
                return button;
            }
        }
    }

    private static void pickFirstCookBook(DurszlakSlidingMenuActivity activity) {
        DynamicListView menu = (DynamicListView) activity.findViewById(R.id.dynamic_list);
        // The user has one cook book, so the menu's list is ready once it holds exactly one row.
        waitUntil(() -> menu.getAdapter().getCount() == 1);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        // Runs the work the click posted to the main looper before the test checks its effects.
        ShadowLooper.idleMainLooper();
    }
}
