/*
 * Maps one row of the BLOG table: a blog's name, url, owning user, subscription flag and three
 * counters. Column names live in the nested Fields interface, so the DAO queries and BlogJson,
 * which maps the same table, use the same columns. Reading a Blog also loads its User through the
 * foreign key. Recipes pointing at the blog are gathered into a collection that getRecipes hands
 * out as a list.
 */
package pl.quanenex.durszlak.sections.blog.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.List;

import pl.quanenex.commons.infrastructure.model.BaseModel;
import pl.quanenex.commons.util.CollectionUtils;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.user.model.User;

/**
 * DB Entity.<br>
 * Represents blog.
 * 
 * @see Recipe
 * @see User
 */
@DatabaseTable(tableName = Blog.TABLE_NAME)
public class Blog extends BaseModel {

	public static final String TABLE_NAME = "BLOG";

	@DatabaseField(columnName = Blog.Fields.NAME)
	private String name;

	@DatabaseField(columnName = Blog.Fields.URL)
	private String url;

	/**
	 * The column definition makes the owner required and a reference to USER(ID).
	 * foreignAutoRefresh loads the User whenever a Blog is read, and maxForeignAutoRefreshLevel 2
	 * caps how deep those nested loads go.
	 */
	@DatabaseField(columnDefinition = "INTEGER NOT NULL REFERENCES USER(ID)", columnName = Blog.Fields.USER_FK, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 2)
	private User user;

	/**
	 * This is a Boolean wrapper, so it can hold null as well as true or false; isSubscribed and
	 * getIsSubscribed both return this same value unchanged.
	 */
	@DatabaseField(columnName = Fields.IS_SUBSCRIBED)
	private Boolean isSubscribed;

	/**
	 * ORMLite fills this from the Recipe rows whose foreign key points at this blog; it is not a
	 * column of BLOG.
	 */
	@ForeignCollectionField
	private Collection<Recipe> recipes;

	@DatabaseField(columnName = Fields.COUNT_RECIPES)
	private int countRecipes;

	@DatabaseField(columnName = Fields.COUNT_SUBSCRIPTIONS)
	private int countSubscriptions;

	@DatabaseField(columnName = Fields.COUNT_VISITS)
	private int countVisits;

	public List<Recipe> getRecipes() {
		return CollectionUtils.convertToList(recipes);
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setSubscribed(Boolean isSubscribed) {
		this.isSubscribed = isSubscribed;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public Boolean isSubscribed() {
		return isSubscribed;
	}

	public User getUser() {
		return user;
	}

	public Boolean getIsSubscribed() {
		return isSubscribed;
	}

	public int getCountRecipes() {
		return countRecipes;
	}

	public int getCountSubscriptions() {
		return countSubscriptions;
	}

	public int getCountVisits() {
		return countVisits;
	}

	/**
	 * Extends BaseModel.Fields, so the inherited base column names sit beside these; BlogJson uses
	 * these same constants to map onto this table.
	 */
	public interface Fields extends BaseModel.Fields {

		public static final String NAME = "BLOG_NAME";

		public static final String URL = "BLOG_URL";

		public static final String USER_FK = "BLOG_USER_ID";

		public static final String IS_SUBSCRIBED = "BLOG_IS_SUBSCRIBED";

		public static final String COUNT_RECIPES = "BLOG_COUNT_RECIPES";

		public static final String COUNT_SUBSCRIPTIONS = "BLOG_COUNT_SUBSCRIPTIONS";

		public static final String COUNT_VISITS = "BLOG_COUNT_VISITS";

	}
}
