/*
 * Jackson fills this object from a blog in the server JSON, and ORMLite maps it onto the same BLOG
 * table through Blog.Fields. A parsed blog can therefore be written straight into the rows that
 * Blog reads. JSON keys differ from column names; for example "posts_count" is stored in
 * BLOG_COUNT_RECIPES. The user has no JSON key and must be set afterwards, which
 * BlogJsonWrapper.setUserInCollection does.
 */
package pl.quanenex.durszlak.sections.blog.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import pl.quanenex.commons.infrastructure.model.BaseJsonModel;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.user.model.json.UserJson;

@DatabaseTable(tableName = Blog.TABLE_NAME)
public class BlogJson extends BaseJsonModel implements Serializable {

	@JsonProperty("name")
	@DatabaseField(columnName = Blog.Fields.NAME)
	private String name;

	@JsonProperty("url")
	@DatabaseField(columnName = Blog.Fields.URL)
	private String url;

	/**
	 * There is no JsonProperty here; with foreign=true only the user's id is stored in
	 * BLOG_USER_ID.
	 */
	@DatabaseField(columnName = Blog.Fields.USER_FK, foreign = true)
	private UserJson user;

	@JsonProperty("subscribed")
	@DatabaseField(columnName = Blog.Fields.IS_SUBSCRIBED)
	private Boolean subscribed;

	@JsonProperty("posts_count")
	@DatabaseField(columnName = Blog.Fields.COUNT_RECIPES)
	private int countRecipes;

	@JsonProperty("subscriptions_count")
	@DatabaseField(columnName = Blog.Fields.COUNT_SUBSCRIPTIONS)
	private int countSubscriptions;

	/**
	 * The server's hit count is stored as the blog's visit count.
	 */
	@JsonProperty("hits_count")
	@DatabaseField(columnName = Blog.Fields.COUNT_VISITS)
	private int countVisits;

	public void setUser(UserJson user) {
		this.user = user;
	}

	public UserJson getUser() {
		return user;
	}

	/**
	 * The id field is inherited from BaseJsonModel; these overrides exist to tie it to the "id"
	 * JSON key.
	 */
	@Override
	@JsonProperty("id")
	public Long getId() {
		return id;
	}

	@Override
	@JsonProperty("id")
	public void setId(Long id) {
		this.id = id;
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	@JsonProperty("name")
	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("url")
	public String getUrl() {
		return url;
	}

	@JsonProperty("url")
	public void setUrl(String url) {
		this.url = url;
	}

	@JsonProperty("subscribed")
	public Boolean isSubscribed() {
		return subscribed;
	}

	@JsonProperty("subscribed")
	public void setSubscribed(Boolean subscribed) {
		this.subscribed = subscribed;
	}

	public Boolean getSubscribed() {
		return subscribed;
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
	 * Leaves out id, url and user.
	 */
	@Override
	public String toString() {
		return "BlogJson{" +
		"name='" + name + '\'' +
		", subscribed=" + subscribed +
		", countRecipes=" + countRecipes +
		", countSubscriptions=" + countSubscriptions + ", countVisits="
				+ countVisits +
		'}';
	}
}
