/*
 * Exercises RecipeDao's paging and its new-recipe badge count on recipes stored through
 * persistJson, each saved together with its user and blog. ids reduces a list to its ids, and down
 * builds a descending, inclusive id range with a step, so each expected page is written as a
 * range.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipe.model.dao.RecipeDao;
import pl.quanenex.durszlak.sections.recipe.model.json.RecipeJson;

/**
 * Recipes 1..30 stored as downloaded, recipe n made n minutes after the epoch (so 30 is the
 * newest); even ones are on followed blog 1, odd ones on blog 2; every third is recommended.
 */
public class RecipeDaoTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();
    private RecipeDao recipes;

    @Before
    public void storeRecipes() throws Exception {
        recipes = DaoMaster.getRecipeDao(app);
        for (long id = 1; id <= 30; id++) {
            store(id);
        }
    }

    @Test
    public void eachListPagesFromRightAfterTheOffsetRecipe() {
        // Hot lists from the newest down and stops after 25 recipes: from 30 to 6 with step 1 is
        // 25 ids.
        assertEquals(down(30, 6, 1), ids(recipes.getHot()));
        // Paging after recipe 6 returns only older recipes, 5 to 1.
        assertEquals(down(5, 1, 1), ids(recipes.getHot(recipes.readByPrimaryKey(6L))));
        // Subscribed holds only the even recipes on blog 1, so after 20 it continues at 18 and
        // steps by 2 down to 2.
        assertEquals(down(18, 2, 2), ids(recipes.getSubscribed(recipes.readByPrimaryKey(20L))));
        // Recommended holds multiples of three, so after 21 come 18, 15, and so on down to 3.
        assertEquals(down(18, 3, 3), ids(recipes.getRecommended(recipes.readByPrimaryKey(21L))));

        Recipe unknown = new Recipe();
        unknown.setId(99L);
        // An offset recipe that is not stored pages from the start, like getHot with no argument.
        assertEquals(down(30, 6, 1), ids(recipes.getHot(unknown)));
    }

    @Test
    public void badgeCountsOnlyNewRecipesOfFollowedBlogs() throws Exception {
        // Freshly stored recipes count as new, and 15 of them, the even ones, are on the followed
        // blog.
        assertEquals(15, recipes.getCountNewSubscribed());

        recipes.resetAllNewMarks();
        assertEquals(0, recipes.getCountNewSubscribed());

        store(30);
        store(31);
        store(32);
        // Storing 30 again does not mark it new, 31 is on the unfollowed blog 2, and only 32
        // counts, giving 1.
        assertEquals(1, recipes.getCountNewSubscribed());
    }

    private void store(long id) throws Exception {
        // Even ids go to blog 1 and odd ids to blog 2, and subscribed in the JSON is true only for
        // blog 1.
        long blog = id % 2 == 0 ? 1 : 2;
        RecipeJson recipe = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
                .readValue(String.format("{\"id\": %d, \"created_at\": %d, \"source\": {\"id\": %d, \"subscribed\": %b},"
                        + " \"user\": {\"id\": 1}}", id, id * 60000, blog, blog == 1), RecipeJson.class);
        // The recommended flag is set on the parsed object, not read from the JSON.
        recipe.setIsRecommended(id % 3 == 0);
        recipes.persistJson(recipe);
        DaoMaster.getUserDao(app).persistJson(recipe.getUserJson());
        DaoMaster.getBlogDao(app).persistJson(recipe.getBlogJson());
    }

    private static List<Long> ids(List<Recipe> list) {
        return list.stream().map(Recipe::getId).collect(Collectors.toList());
    }

    private static List<Long> down(long from, long to, long step) {
        // Both ends are inclusive, so down(18, 2, 2) gives 18, 16, ..., 2.
        return LongStream.iterate(from, id -> id >= to, id -> id - step).boxed().collect(Collectors.toList());
    }
}
