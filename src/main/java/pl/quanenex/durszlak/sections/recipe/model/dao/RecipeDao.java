/*
 * Recipe queries used by the app's list screens: three feeds (recommended, hot, subscribed) that
 * each page from an optional last seen recipe, plus handling of the "new" flag and a lookup by
 * JSON ids.
 */
package pl.quanenex.durszlak.sections.recipe.model.dao;

import java.util.List;

import pl.quanenex.commons.infrastructure.db.ormilte.SynchronizableDao;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipe.model.json.RecipeJson;

public interface RecipeDao extends SynchronizableDao<Recipe, RecipeJson, Long> {

    /**
     * Page size for each feed query.
     */
    Long QUERY_LIMIT = 25L;

    List<Recipe> getRecommended(Recipe offset);

    List<Recipe> getHot();

    List<Recipe> getRecommended();

    List<Recipe> getHot(Recipe offset);

    List<Recipe> getSubscribed(Recipe offset);

    List<Recipe> getSubscribed();

    int getCountNewSubscribed();

    void resetAllNewMarks();

    List<Recipe> getAllBy(List<RecipeJson> recipeJsons);

}
