/*
 * Opens a blog's details screen from the blog row the main screen saved locally, checks that its
 * list holds the fifteen recipes of that blog alone with the blog's name in the header, and then
 * follows and unfollows it, waiting each time until the local row and the server agree.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.blog.BlogDetailsActivity;
import pl.quanenex.durszlak.sections.recipe.logic.RecipesListAdapter;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;

public class BlogDetailsTest extends AppTestBase {

    @Test
    public void showsAllTheBlogsRecipesFromServerAndFollowsIt() {
        logIn("jan@example.com", "jan123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The blog row only exists once the main screen's download has saved it.
        waitUntil(() -> DaoMaster.getBlogDao(main).readByPrimaryKey(4L) != null);

        BlogDetailsActivity blog = Robolectric.buildActivity(BlogDetailsActivity.class,
                BlogDetailsActivity.startIntent(main, DaoMaster.getBlogDao(main).readByPrimaryKey(4L))).setup().get();
        ListView list = (ListView) blog.findViewById(R.id.recipes_list_view);
        // The list carries a header view, so the recipe adapter sits inside a
        // HeaderViewListAdapter.
        RecipesListAdapter adapter = (RecipesListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitUntil(() -> adapter.getCount() == 15);
        List<Recipe> recipes = adapter.getItems();
        assertTrue(recipes.stream().allMatch(r -> r.getBlog().getId() == 4L));
        assertEquals("Obiad w 30 minut", ((TextView) list.findViewById(R.id.blog_name_tv)).getText().toString());

        View follow = list.findViewById(R.id.follow_blog_btn);
        assertFalse(follow.isActivated());
        follow.performClick();
        // The button flips at once on click, before any sync with the server.
        assertTrue(follow.isActivated());
        waitUntilFollowSynced(4, true);
        follow.performClick();
        waitUntilFollowSynced(4, false);
    }
}
