/*
 * Maps one row of the RECIPE_IN_COOK_BOOK table, which links a cook book to a recipe through two
 * foreign-key columns, and also serves as the JSON shape of an entry. The recipe is read from
 * JSON, while the cook book has a setter so callers can attach it after parsing.
 */
package pl.quanenex.durszlak.sections.recipeincookbook.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import pl.quanenex.commons.infrastructure.model.BaseJsonModel;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.recipe.model.json.RecipeJson;

@DatabaseTable(tableName = "RECIPE_IN_COOK_BOOK")
public class RecipeInCookBookJson extends BaseJsonModel implements Serializable {

    @DatabaseField(columnName = "FK_COOK_BOOK_ID", foreign = true)
    private CookBook cookBook;

    /**
     * Jackson fills this private field from the key "post" even though it has no setter.
     */
    @DatabaseField(columnName = "FK_RECIPE_ID", foreign = true)
    @JsonProperty("post")
    private RecipeJson recipeJson;

    public void setCookBook(CookBook cookBook) {
        this.cookBook = cookBook;
    }

    public CookBook getCookBook() {
        return cookBook;
    }

    public RecipeJson getRecipeJson() {
        return recipeJson;
    }

}
