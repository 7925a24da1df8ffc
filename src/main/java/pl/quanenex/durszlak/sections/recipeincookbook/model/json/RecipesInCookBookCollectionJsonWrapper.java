/*
 * Holds the list parsed from the JSON key "recipes" and can stamp one cook book onto every entry,
 * so each entry carries its cook-book foreign key.
 */
package pl.quanenex.durszlak.sections.recipeincookbook.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import pl.quanenex.commons.infrastructure.model.wrapper.Wrapper;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;

/**
 * List of recipes json wrapper!
 *
 */
public class RecipesInCookBookCollectionJsonWrapper implements Wrapper<List<RecipeInCookBookJson>> {

    @JsonProperty("recipes")
    private List<RecipeInCookBookJson> recipeInCookBookJsons;

    @Override
    public List<RecipeInCookBookJson> getData() {
        // A missing key yields a fresh empty list, so callers can loop without a null check;
        // adding to that list does not change the wrapper.
        return recipeInCookBookJsons != null ? recipeInCookBookJsons : new ArrayList<RecipeInCookBookJson>();
    }

    @JsonIgnoreProperties
    public void setCookBookInCollection(CookBook cookBook) {
        // Does nothing when the list is missing or empty, because getData then returns an empty
        // list.
        for(RecipeInCookBookJson recipeInCookBookJson : getData()) {
            recipeInCookBookJson.setCookBook(cookBook);
        }
    }

}
