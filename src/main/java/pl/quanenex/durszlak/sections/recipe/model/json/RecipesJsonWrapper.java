/*
 * Unwraps a recipe list found under the "posts" key; when that key was absent, both accessors
 * return a new empty list instead of null.
 */
package pl.quanenex.durszlak.sections.recipe.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import pl.quanenex.commons.infrastructure.model.wrapper.Wrapper;

public class RecipesJsonWrapper implements Wrapper<List<RecipeJson>> {

    @JsonProperty("posts")
    private List<RecipeJson> recipesJson;


    @Override
    public List<RecipeJson> getData() {
        return recipesJson != null ? recipesJson : new ArrayList<RecipeJson>();
    }

    /**
     * Sets the recommended flag on every recipe in place and returns the same list, so later
     * getData calls also see the flag set.
     */
    public List<RecipeJson> getRecommendedData() {
        if (recipesJson != null) {
            for (RecipeJson recipeJson : recipesJson) {
                recipeJson.setIsRecommended(true);
            }
            return recipesJson;
        }else {
            return new ArrayList<>();
        }
    }
}
