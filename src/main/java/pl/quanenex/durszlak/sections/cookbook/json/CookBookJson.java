/*
 * Maps a cook book to the COOK_BOOK table through ORMLite annotations and to the API's JSON
 * through Jackson. The id is inherited from BaseJsonModel. The recipe counter can be changed
 * locally between downloads.
 */
package pl.quanenex.durszlak.sections.cookbook.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import pl.quanenex.commons.infrastructure.model.BaseJsonModel;
import pl.quanenex.durszlak.sections.user.model.json.UserJson;

/**
 * Cook book entity
 */
@DatabaseTable(tableName = "COOK_BOOK")
public class CookBookJson extends BaseJsonModel implements Serializable {

    @DatabaseField(columnName = "COOK_BOOK_DESCRIPTION")
    @JsonProperty("description")
    private String description;

    /**
     * The JSON key is title, but the field and the column use the word name.
     */
    @DatabaseField(columnName = "COOK_BOOK_NAME")
    @JsonProperty("title")
    private String name;

    /**
     * The column default applies only in the database, so the field starts at 0 as well, until it
     * is read from JSON.
     */
    @DatabaseField(columnName = "COOK_BOOK_RECIPES_COUNT", defaultValue = "0")
    @JsonProperty("recipes_count")
    private Integer recipesCount = 0;

    /**
     * A foreign field, so ORMLite stores the referenced user's id here. Because canBeNull is
     * false, a user must be set before the row is written.
     */
    @DatabaseField(columnName = "COOK_BOOK_USER_FK", canBeNull = false, foreign = true)
    private UserJson userJson;

    /**
     * name starts as an empty string, so getName returns "" rather than null until a value is set.
     */
    public CookBookJson() {
        this.name = "";
    }

    /**
     * Builds a stub that only carries an id, with the same empty-name default.
     */
    public CookBookJson(Long id) {
        this.id = id;
        this.name = "";
    }

    /**
     * Changes only the local count. The server value replaces it on the next persisted JSON.
     */
    public void incrementCountRecipes() {
        this.recipesCount++;
    }

    public void decrementCountRecipes() {
        this.recipesCount--;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getRecipesCount() {
        return recipesCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserJson(UserJson userJson) {
        this.userJson = userJson;
    }
}
