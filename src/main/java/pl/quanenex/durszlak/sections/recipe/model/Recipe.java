/*
 * Persistent recipe entity mapped by ORMLite to the RECIPE table, with each column name taken from
 * the nested Fields constants so that annotations and DAO queries share one spelling. Each recipe
 * must point at a Blog row. The related RecipeInCookBook rows arrive as a foreign collection, and
 * the current user's cookbook ids are kept as one serialized value. Count and list getters replace
 * null with zero or an empty list, so callers need no null checks for those.
 */
package pl.quanenex.durszlak.sections.recipe.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import pl.quanenex.commons.infrastructure.model.BaseModel;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;

@DatabaseTable(tableName = Recipe.TABLE_NAME)
public class Recipe extends BaseModel {

    /**
     * Column names reused by RecipeDaoImpl in where and orderBy clauses, so renaming a constant
     * changes both the schema and every query that uses it.
     */
    public interface Fields extends BaseModel.Fields {
        final static String BLOG_FK = "RECIPE_BLOG_ID";
        final static String RECIPE_URL = "RECIPE_URL";
        final static String RECIPE_TITLE = "RECIPE_TITLE";
        final static String RECIPE_IS_RECOMMENDED = "RECIPE_IS_RECOMMENDED";
        final static String RECIPE_IS_NEW = "RECIPE_IS_NEW";
        final static String RECIPE_COUNT_WATCH = "RECIPE_COUNT_WATCH";
        final static String RECOMMENDATION_ID = "RECOMMENDATION_ID";
        final static String RECIPE_RECIPES_COUNT = "RECIPE_RECIPES_COUNT";
        final static String CURRENT_USER_IN_COOKBOOKS = "CURRENT_USER_IN_COOKBOOKS";
        final static String RECIPE_CURRENT_USER_RECIPES_COUNT = "RECIPE_CURRENT_USER_RECIPES_COUNT";
        final static String RECIPE_CREATED_DATE = "RECIPE_CREATED_DATE";
        final static String RECIPE_PUBLISHED_DATE = "RECIPE_PUBLISHED_DATE";
        final static String RECIPE_IMAGE_URL = "RECIPE_IMAGE_URL";
    }

    public static final String TABLE_NAME = "RECIPE";

    @DatabaseField(columnName = Fields.RECIPE_URL)
    private String url;

    @DatabaseField(columnName = Fields.RECIPE_TITLE)
    private String title;

    @DatabaseField(columnName = Fields.RECIPE_IMAGE_URL)
    private String imageUrl;

    /**
     * The defaultValue applies to the database column; the Java field is boxed and can still be
     * null on an object built in memory.
     */
    @DatabaseField(columnName = Fields.RECIPE_IS_RECOMMENDED, defaultValue = "false")
    private Boolean isRecommended;

    @DatabaseField(columnName = Fields.RECIPE_RECIPES_COUNT)
    private Integer recipesCount;

    @DatabaseField(columnName = Fields.RECIPE_COUNT_WATCH, defaultValue = "0")
    private Integer countWatch;

    @DatabaseField(columnName = Fields.RECOMMENDATION_ID)
    private Long recommendationId;

    /**
     * Stored as one serialized value rather than a child table, which is why the field's declared
     * type is the concrete, Serializable ArrayList.
     */
    @DatabaseField(columnName = Fields.CURRENT_USER_IN_COOKBOOKS, dataType = DataType.SERIALIZABLE)
    private ArrayList<Long> currentUserInCookbooks;

    @DatabaseField(columnName = Fields.RECIPE_CURRENT_USER_RECIPES_COUNT)
    private Integer currentUserRecipesCount;

    @DatabaseField(columnName = Fields.RECIPE_CREATED_DATE)
    private Date createdDate;

    @DatabaseField(columnName = Fields.RECIPE_PUBLISHED_DATE)
    private Date publishedDate;

    /**
     * The NOT NULL column definition means a recipe cannot be inserted without a blog; auto
     * refresh loads the blog, and its own foreign fields up to two levels, whenever a recipe is
     * read.
     */
    @DatabaseField(columnName = Fields.BLOG_FK, columnDefinition = "INTEGER NOT NULL REFERENCES BLOG(ID)",
            foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 2)
    private Blog blog;

    /**
     * Starts as true for inserted rows; RecipeDaoImpl counts these flags for subscribed blogs and
     * clears them all in resetAllNewMarks.
     */
    @DatabaseField(columnName = Fields.RECIPE_IS_NEW, defaultValue = "true")
    private Boolean isNew;

    /**
     * Filled by ORMLite from RecipeInCookBook rows whose foreign key points at this recipe.
     */
    @ForeignCollectionField
    private Collection<RecipeInCookBook> recipesInCookBook;

    public String getTitle() {
        return title;
    }

    public Integer getCountWatch() {
        return countWatch;
    }

    public Long getRecommendationId() {
        return recommendationId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A missing count reads as 0 rather than null.
     */
    public Integer getRecipesCount() {
        return recipesCount != null ? recipesCount : 0;
    }

    public void setRecipesCount(Integer recipesCount) {
        this.recipesCount = recipesCount;
    }

    /**
     * The empty list returned for null is new on each call and never stored, so adding to it does
     * not change the recipe.
     */
    public List<Long> getCurrentUserInCookbooks() {
        return currentUserInCookbooks != null ? currentUserInCookbooks : new ArrayList<Long>(0);
    }

    public Integer getCurrentUserRecipesCount() {
        return currentUserRecipesCount != null ? currentUserRecipesCount : 0;
    }

    public void setCurrentUserRecipesCount(Integer currentUserRecipesCount) {
        this.currentUserRecipesCount = currentUserRecipesCount;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public Blog getBlog() {
        return blog;
    }

    public void setBlog(Blog blog) {
        this.blog = blog;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the boxed field as is, so it may be null when the value was never set or loaded.
     */
    public Boolean isRecommended() {
        return isRecommended;
    }
}
