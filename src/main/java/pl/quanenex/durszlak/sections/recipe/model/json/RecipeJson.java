/*
 * Recipe model that Jackson fills from JSON and OrmLite stores in the RECIPE table; most fields
 * map straight to one JSON key and one column. A few setters reshape what arrives. The image
 * object is reduced to its original-size URL. The title passes through a text helper. The author
 * user is copied onto the blog whenever both are present, whichever setter runs last. The user
 * field has no database column, so it is not stored in this table.
 */
package pl.quanenex.durszlak.sections.recipe.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import pl.quanenex.commons.infrastructure.model.BaseJsonModel;
import pl.quanenex.commons.util.TextUtil;
import pl.quanenex.durszlak.commons.MultiSizeImage;
import pl.quanenex.durszlak.sections.blog.model.json.BlogJson;
import pl.quanenex.durszlak.sections.user.model.json.UserJson;

@DatabaseTable(tableName = "RECIPE")
public class RecipeJson extends BaseJsonModel implements Serializable {

    @JsonProperty("title")
    @DatabaseField(columnName = "RECIPE_TITLE")
    private String title;

    @JsonProperty("url")
    @DatabaseField(columnName = "RECIPE_URL")
    private String url;

    /**
     * The JSON key "source" holds the whole blog, but with foreign = true OrmLite keeps only the
     * blog's id in this column.
     */
    @JsonProperty("source")
    @DatabaseField(columnName = "RECIPE_BLOG_ID", foreign = true)
    private BlogJson blogJson;

    @JsonProperty("counter")
    @DatabaseField(columnName = "RECIPE_COUNT_WATCH")
    private Integer countWatch;

    @JsonProperty("published_at")
    @DatabaseField(columnName = "RECIPE_PUBLISHED_DATE")
    private Date publishedDate;

    @JsonProperty("created_at")
    @DatabaseField(columnName = "RECIPE_CREATED_DATE")
    private Date createdDate;

    /**
     * Filled by setImage from the "image" object rather than from a key of its own.
     */
    @JsonIgnoreProperties
    @DatabaseField(columnName = "RECIPE_IMAGE_URL")
    private String imageUrl;

    /**
     * Saved as one serialized Java object, which is why the concrete ArrayList (Serializable) is
     * declared rather than List.
     */
    @JsonProperty("current_user_in_cookbooks")
    @DatabaseField(columnName = "CURRENT_USER_IN_COOKBOOKS", dataType = DataType.SERIALIZABLE)
    private ArrayList<Long> currentUserInCookbooks;

    @JsonProperty("current_user_recipes_count")
    @DatabaseField(columnName = "RECIPE_CURRENT_USER_RECIPES_COUNT")
    private Integer currentUserRecipesCount;

    @JsonProperty("recipes_count")
    @DatabaseField(columnName = "RECIPE_RECIPES_COUNT")
    private Integer recipesCount;

    /**
     * No JSON key sets this; RecipesJsonWrapper.getRecommendedData sets it to true, and rows saved
     * without it get false.
     */
    @JsonIgnoreProperties
    @DatabaseField(columnName = "RECIPE_IS_RECOMMENDED", defaultValue = "false")
    private Boolean isRecommended;

    @JsonProperty("recommendation_id")
    @DatabaseField(columnName = "RECOMMENDATION_ID")
    private Long recommendationId;

    /**
     * Has no DatabaseField, so the user survives only as far as the blog it is handed to in the
     * setters below.
     */
    @JsonProperty("user")
    private UserJson userJson;

    @JsonProperty("image")
    public void setImage(MultiSizeImage image) {
        // A null or missing image leaves imageUrl as it was rather than clearing it.
        if (image != null) {
            this.imageUrl = image.getOriginal();
        }
    }

    public void setIsRecommended(Boolean isRecommended) {
        this.isRecommended = isRecommended;
    }

    public void setTitle(String title) {
        // The stored title is the helper's output, not the raw JSON text.
        this.title = TextUtil.onBreakableSpaceOnSingleCharacters(title);
    }

    public BlogJson getBlogJson() {
        return blogJson;
    }

    @JsonProperty("source")
    public void setBlogJson(BlogJson blogJson) {
        this.blogJson = blogJson;
        // Jackson may set "source" and "user" in either order. If the user came first, it is
        // copied onto the blog here; if the blog came first, setUserJson does it.
        if (userJson != null && this.blogJson != null) {
            this.blogJson.setUser(userJson);
        }
    }

    public UserJson getUserJson() {
        return userJson;
    }

    @JsonProperty("user")
    public void setUserJson(UserJson userJson) {
        this.userJson = userJson;
        // Unlike setBlogJson, this also passes a null user on to the blog.
        if (blogJson != null) {
            blogJson.setUser(userJson);
        }
    }


    @Override
    public String toString() {
        // Labelled "Post" and lists only id, title, counter, published date and blog.
        return "Post{" +
               "id=" + id +
               ", title='" + title + '\'' +
               ", counter=" + countWatch +
               ", publishedDate=" + publishedDate +
               ", source=" + blogJson +
               '}';
    }

}
