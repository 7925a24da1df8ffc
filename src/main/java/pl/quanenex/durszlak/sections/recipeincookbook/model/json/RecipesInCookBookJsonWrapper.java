/*
 * Holds the single entry parsed from the JSON key "recipe"; the overload taking a cook book
 * attaches it to the entry before returning it.
 */
package pl.quanenex.durszlak.sections.recipeincookbook.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import pl.quanenex.commons.infrastructure.model.wrapper.Wrapper;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;

/**
 * Recipe (post) json wrapper!
 *
 */
public class RecipesInCookBookJsonWrapper implements Wrapper<RecipeInCookBookJson> {

    @JsonProperty("recipe")
    private RecipeInCookBookJson recipeInCookBookJson;

    @Override
    public RecipeInCookBookJson getData() {
        return recipeInCookBookJson;
    }

    public RecipeInCookBookJson getData(CookBook cookBook) {
        // A missing entry stays null and is returned as is, with no cook book set.
        if (recipeInCookBookJson != null) recipeInCookBookJson.setCookBook(cookBook);
        return recipeInCookBookJson;
    }

}
