/*
 * Maps a user's cook book to an ORMLite table. It holds the book's name, description, a stored
 * recipe count, a display order and the collection of recipe links pointing at it. The count is
 * changed only through increment and decrement and is never recomputed from the collection.
 * hasRecipe checks membership through the cook book ids listed on the Recipe, not through that
 * collection.
 */
package pl.quanenex.durszlak.sections.cookbook.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.List;

import pl.quanenex.commons.infrastructure.model.BaseModel;
import pl.quanenex.commons.util.CollectionUtils;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;
import pl.quanenex.durszlak.sections.user.model.User;

@DatabaseTable(tableName = CookBook.TABLE_NAME)
public class CookBook extends BaseModel {
    public static final String TABLE_NAME = "COOK_BOOK";

    /**
     * Column names extend the base model's fields and carry a COOK_BOOK_ prefix.
     */
    public interface Fields extends BaseModel.Fields {
        String NAME = "COOK_BOOK_NAME";
        String USER_FK = "COOK_BOOK_USER_FK";
        String DESCRIPTION = "COOK_BOOK_DESCRIPTION";
        String RECIPES_COUNT = "COOK_BOOK_RECIPES_COUNT";
        String ORDER = "COOK_BOOK_ORDER";
    }

    @DatabaseField(columnName = CookBook.Fields.USER_FK, foreign = true)
    private User user;

    @DatabaseField(columnName = CookBook.Fields.NAME)
    private String name = "";

    @DatabaseField(columnName = CookBook.Fields.DESCRIPTION)
    private String description;

    /**
     * The column default of 0 applies to stored rows only. In Java the field starts null until it
     * is loaded or set, which is why getRecipesCount maps null to 0.
     */
    @DatabaseField(columnName = CookBook.Fields.RECIPES_COUNT, defaultValue = "0")
    private Integer recipesCount;

    /**
     * ORMLite fills this from the RecipeInCookBook rows whose foreign key refers to this book.
     * getRecipesInCookBook hands it out as a List.
     */
    @ForeignCollectionField
    private Collection<RecipeInCookBook> recipesInCookBook;

    /**
     * CookBookDaoImpl.persist writes this from iteration position, and readAll sorts on it in
     * ascending order.
     */
    @DatabaseField(columnName = CookBook.Fields.ORDER, defaultValue = "0")
    private Integer order;

    public List<RecipeInCookBook> getRecipesInCookBook() {
        return CollectionUtils.convertToList(recipesInCookBook);
    }

    public void incrementCountRecipes() {
        recipesCount++;
    }

    public void decrementCountRecipes() {
        recipesCount--;
    }

    /**
     * The field starts as an empty string, so "-" appears only after a null is set or loaded.
     */
    public String getName() {
        return name != null ? name : "-";
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public int getRecipesCount() {
        return recipesCount != null ? recipesCount : 0;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * Returns true on the first id in the recipe's list that equals this book's id, and false for
     * an empty list. equals compares the Long values, not the references.
     */
    public boolean hasRecipe(Recipe recipe) {
        boolean hasRecipe = false;
        for (Long cookBookId : recipe.getCurrentUserInCookbooks()) {
            if (cookBookId.equals(this.id)) {
                hasRecipe = true;
                break;
            }
        }
        return hasRecipe;
    }
}
