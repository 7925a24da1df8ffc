package pl.quanenex.durszlak;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.sections.cookbook.json.CookBookJson;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;
import pl.quanenex.durszlak.sections.recipeincookbook.model.json.RecipeInCookBookJson;

/**
 * Finger gestures on laid-out views, and calls to the stand-in server's HTTP API with the
 * logged-in user's token, as another device of the same user would make them.
 */
final class CookBookTestSupport {

    private CookBookTestSupport() {
    }

    /** Drags a finger from right to left over the list's child row at this index. */
    static void swipeLeft(ViewGroup list, int childIndex) {
        View row = list.getChildAt(childIndex);
        float y = row.getTop() + row.getHeight() / 2f;
        float from = row.getWidth() * 0.9f;
        float to = row.getWidth() * 0.2f;
        gesture(list, from, y, (from + to) / 2, y, to, y);
    }

    /** Pulls a finger from the top of the view down by half its height. */
    static void pullDown(View view) {
        float x = view.getWidth() / 2f;
        gesture(view, x, 5, x, 5 + view.getHeight() / 4f, x, 5 + view.getHeight() / 2f);
    }

    /** Touches the view at the first point, moves through the second and lifts at the third. */
    static void gesture(View view, float x1, float y1, float x2, float y2, float x3, float y3) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x3, y3, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x3, y3, 0));
    }

    static void createCookBookOnServer(String name) {
        CookBook cookBook = new CookBook();
        cookBook.setName(name);
        call(() -> api().updateCookBook(cookBook));
    }

    static void addRecipesOnServer(long cookBookId, long... recipeIds) {
        for (long recipeId : recipeIds) {
            Recipe recipe = new Recipe();
            recipe.setId(recipeId);
            RecipeInCookBook link = new RecipeInCookBook();
            link.setCookBook(cookBook(cookBookId));
            link.setRecipe(recipe);
            call(() -> api().addRecipeToCookBook(link));
        }
    }

    static List<String> cookBookNamesOnServer() {
        List<String> names = new ArrayList<>();
        for (CookBookJson cookBook : call(() -> api().getCookBooks())) {
            names.add(cookBook.getName());
        }
        return names;
    }

    /** Ids of the recipes on the cook book's first page, newest link first. */
    static List<Long> recipeIdsOnServer(long cookBookId) {
        List<Long> ids = new ArrayList<>();
        for (RecipeInCookBookJson link : call(() -> api().getRecipesInCookBook(cookBook(cookBookId), 1))) {
            ids.add(link.getRecipeJson().getId());
        }
        return ids;
    }

    static boolean blogOfRecipeFollowedOnServer(long recipeId) {
        return call(() -> api().getSingleRecipe(recipeId).getBlogJson().isSubscribed());
    }

    private static CookBook cookBook(long id) {
        CookBook cookBook = new CookBook();
        cookBook.setId(id);
        return cookBook;
    }

    private static <T> T call(Callable<T> request) {
        try {
            return request.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Api api() {
        return Api.getInstance(RuntimeEnvironment.getApplication());
    }
}
