/*
 * Parses literal recipe-list JSON into RecipesJsonWrapper, saves each recipe with its user and
 * blog through the DAOs, and reads the recipe back by id. The checks cover how a post's user gets
 * linked into its blog, which image variant and date become the stored recipe's fields, how the
 * title's spacing is changed, and what the two list getters return.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipe.model.json.RecipeJson;
import pl.quanenex.durszlak.sections.recipe.model.json.RecipesJsonWrapper;

/**
 * Recipe lists as the server sends them, read as BaseApi reads answers and stored as the
 * downloaders store them.
 */
public class RecipesJsonWrapperTest extends AppTestBase {

    /**
     * Robolectric's application context, which every DAO lookup below uses.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void recipeKeepsTheOriginalImageAndItsBlogGetsTheUserWhicheverComesFirst() throws Exception {
        // The two posts give "source" and "user" in opposite orders, and in both cases the blog
        // must end up holding the post's user.
        List<RecipeJson> posts = read("""
                {"posts": [
                  {"id": 1, "title": "Zupa z ryżem", "created_at": 86400000,
                   "image": {"small": "s.png", "madium": "m.png", "big": "b.png", "original": "o.png"},
                   "source": {"id": 7, "name": "Blog"}, "user": {"id": 3, "username": "anna"}},
                  {"id": 2, "user": {"id": 4}, "source": {"id": 8}}
                ]}""").getData();
        assertEquals(3L, (long) posts.get(0).getBlogJson().getUser().getId());
        assertEquals(4L, (long) posts.get(1).getBlogJson().getUser().getId());

        store(posts);
        Recipe recipe = DaoMaster.getRecipeDao(app).readByPrimaryKey(1L);
        // Of the four image sizes sent, the stored recipe keeps the "original" one.
        assertEquals("o.png", recipe.getImageUrl());
        // Only the space after the one-letter word "z" becomes a no-break space; the other space
        // stays as sent.
        assertEquals("Zupa z\u00a0ryżem", recipe.getTitle());
        // created_at is read as epoch milliseconds, so 86400000 becomes Date(86400000).
        assertEquals(new Date(86400000), recipe.getCreatedDate());
        // The recipe is stored before its user, yet reading it back still reaches the user through
        // its blog.
        assertEquals("anna", recipe.getBlog().getUser().getUsername());
    }

    @Test
    public void recommendedDataMarksEveryRecipeAndMissingPostsGiveNoRecipes() throws Exception {
        // getRecommendedData marks each recipe as recommended before it is stored.
        store(read("""
                {"posts": [{"id": 1, "source": {"id": 7}, "user": {"id": 3}},
                           {"id": 2, "source": {"id": 7}, "user": {"id": 3}}]}""").getRecommendedData());

        assertTrue(DaoMaster.getRecipeDao(app).readByPrimaryKey(1L).isRecommended());
        assertTrue(DaoMaster.getRecipeDao(app).readByPrimaryKey(2L).isRecommended());
        // A body without "posts" gives empty lists from both getters rather than null.
        assertTrue(read("{}").getData().isEmpty());
        assertTrue(read("{}").getRecommendedData().isEmpty());
    }

    private static RecipesJsonWrapper read(String json) throws Exception {
        // Unknown keys are ignored and fields are bound directly whatever their visibility, so
        // JSON maps onto private fields without setters.
        return new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
                .readValue(json, RecipesJsonWrapper.class);
    }

    /**
     * For each recipe, the recipe is persisted first, then its user, then its blog.
     */
    private void store(List<RecipeJson> recipes) {
        for (RecipeJson recipe : recipes) {
            DaoMaster.getRecipeDao(app).persistJson(recipe);
            DaoMaster.getUserDao(app).persistJson(recipe.getUserJson());
            DaoMaster.getBlogDao(app).persistJson(recipe.getBlogJson());
        }
    }
}
