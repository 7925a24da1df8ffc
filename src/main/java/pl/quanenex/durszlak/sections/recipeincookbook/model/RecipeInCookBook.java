/*
 * Persists the link between a recipe and a cook book as one ORMLite row in RECIPE_IN_COOK_BOOK,
 * holding a foreign key to each. Reading a row also loads both referenced objects, so getRecipe
 * and getCookBook return filled objects rather than bare ids.
 */
package pl.quanenex.durszlak.sections.recipeincookbook.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import pl.quanenex.commons.infrastructure.model.BaseModel;
import pl.quanenex.commons.infrastructure.model.SynchronizableModel;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;

@DatabaseTable(tableName = RecipeInCookBook.TABLE_NAME)
public class RecipeInCookBook extends SynchronizableModel {
    public static final String TABLE_NAME = "RECIPE_IN_COOK_BOOK";

    public interface Fields extends BaseModel.Fields{
        public static final String RECIPE_FK = "FK_RECIPE_ID";
        public static final String COOK_BOOK_FK = "FK_COOK_BOOK_ID";
    }

    /**
     * The column definition makes the key mandatory and references RECIPE(ID); foreignAutoRefresh
     * loads the full recipe when the entry is read, following nested foreign references at most
     * two levels deep.
     */
    @DatabaseField(
            columnName = Fields.RECIPE_FK,
            foreign = true,
            columnDefinition = "INTEGER NOT NULL REFERENCES RECIPE(ID)",
            foreignAutoRefresh = true,
            maxForeignAutoRefreshLevel = 2)
    private Recipe recipe;

    /**
     * Same constraints and refresh depth as the recipe key, against COOK_BOOK(ID).
     */
    @DatabaseField(
            columnName = Fields.COOK_BOOK_FK,
            foreign = true,
            columnDefinition = "INTEGER NOT NULL REFERENCES COOK_BOOK(ID)",
            foreignAutoRefresh = true,
            maxForeignAutoRefreshLevel = 2)
    private CookBook cookBook;


    public CookBook getCookBook() {
        return cookBook;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public void setCookBook(CookBook cookBook) {
        this.cookBook = cookBook;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }
}
