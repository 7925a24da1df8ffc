/*
 * Unwraps a single recipe found under the "post" key of a response; getData returns null when that
 * key was absent.
 */
package pl.quanenex.durszlak.sections.recipe.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import pl.quanenex.commons.infrastructure.model.wrapper.Wrapper;

public class RecipeJsonWrapper implements Wrapper<RecipeJson> {

    @JsonProperty("post")
    private RecipeJson recipeJson;


    @Override
    public RecipeJson getData() {
        return recipeJson;
    }
}
