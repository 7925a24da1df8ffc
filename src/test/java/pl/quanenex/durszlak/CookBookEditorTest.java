/*
 * Opens the main screen with the cook book menu shown, then drives the cook book editor, which
 * runs in SingleFragmentActivity. Robolectric records started activities instead of launching
 * them, so each test takes the Intent the main screen started and builds the editor from it.
 * Saving finishes the editor, and the cook books are then checked on the server by name.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static pl.quanenex.durszlak.CookBookTestSupport.cookBookNamesOnServer;
import static pl.quanenex.durszlak.CookBookTestSupport.recipeIdsOnServer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import pl.quanenex.durszlak.infrastructure.activity.SingleFragmentActivity;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;

/**
 * The cook book editor, opened from jan's cook book menu.
 */
public class CookBookEditorTest extends AppTestBase {

    private MainActivity main;

    /**
     * Every test starts from the open menu, whose buttons start the editor.
     */
    @Before
    public void openMenuAsJan() {
        logIn("jan@example.com", "jan123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cook_books_btn).performClick();
    }

    @Test
    public void createsCookBookOnlyWithNameOfThreeCharacters() {
        main.findViewById(R.id.new_cook_book_btn).performClick();
        Activity editor = startedEditor();

        // A two-character name is rejected with an error on the name field.
        save(editor, "Ob");
        assertEquals("Wpisz co najmniej 3 znaki", nameField(editor).getError().toString());
        // Idling the looper lets any queued work run, so the editor still being open and the
        // server still holding only Ulubione show that nothing was sent.
        ShadowLooper.idleMainLooper();
        assertFalse(editor.isFinishing());
        assertEquals(List.of("Ulubione"), cookBookNamesOnServer());

        save(editor, "Obiady");
        waitUntil(editor::isFinishing);
        // A successful save hands RESULT_OK back to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(List.of("Ulubione", "Obiady"), cookBookNamesOnServer());
    }

    @Test
    public void renamesCookBookFromEditMode() {
        DynamicListView menu = (DynamicListView) main.findViewById(R.id.dynamic_list);
        // Edit mode needs the one existing cook book to be in the menu.
        waitUntil(() -> menu.getAdapter().getCount() == 1);
        main.findViewById(R.id.edit_cook_books_btn).performClick();
        // Idling lets the menu rows switch to edit mode before the rename button in row 0 is
        // clicked.
        ShadowLooper.idleMainLooper();
        menu.getChildAt(0).findViewById(R.id.edit_name_btn).performClick();
        Activity editor = startedEditor();
        // The editor opens with the current name already filled in.
        assertEquals("Ulubione", nameField(editor).getText().toString());

        save(editor, "Najlepsze");
        waitUntil(editor::isFinishing);
        assertEquals(List.of("Najlepsze"), cookBookNamesOnServer());
    }

    @Test
    public void createsCookBookHoldingTheRecipeFromChooser() {
        main.getSlidingMenu().showContent();
        ListView recipes = (ListView) main.findViewById(R.id.recipes_list_view);
        waitUntil(() -> recipes.getAdapter() != null && recipes.getAdapter().getCount() > 20);
        View addButton = recipes.getAdapter().getView(1, null, recipes).findViewById(R.id.btn_add_recipe_to_cook_book);
        // The add button carries its Recipe as its tag, which gives the id checked on the server
        // later.
        Recipe recipe = (Recipe) addButton.getTag();
        addButton.performClick();
        main.findViewById(R.id.new_cook_book_btn).performClick();
        // Here the editor is started for a result, so the intent is taken from the for-result
        // queue.
        Intent editorIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(SingleFragmentActivity.class, editorIntent).setup().get();

        save(editor, "Desery");
        waitUntil(editor::isFinishing);
        assertEquals(List.of("Ulubione", "Desery"), cookBookNamesOnServer());
        // The new cook book, read as id 2, holds exactly the chosen recipe.
        assertEquals(List.of(recipe.getId()), recipeIdsOnServer(2));

        // Feeding RESULT_OK back to the main screen must leave the cook book menu closed.
        shadowOf(main).receiveResult(editorIntent, Activity.RESULT_OK, null);
        assertFalse(main.getSlidingMenu().isSecondaryMenuShowing());
    }

    private Activity startedEditor() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call gets the
        // next started one.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
    }

    private static EditText nameField(Activity editor) {
        return (EditText) editor.findViewById(R.id.et_book_name);
    }

    /**
     * Sets the name and taps save; validation runs on the click, so a field error can be read
     * right after.
     */
    private static void save(Activity editor, String name) {
        nameField(editor).setText(name);
        editor.findViewById(R.id.save_btn).performClick();
    }
}
