/*
 * Holds the blog list read from a response's "sources" key and attaches one owning user to every
 * entry before the list is stored.
 */
package pl.quanenex.durszlak.sections.blog.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import pl.quanenex.commons.infrastructure.model.wrapper.Wrapper;
import pl.quanenex.durszlak.sections.user.model.User;
import pl.quanenex.durszlak.sections.user.model.json.UserJson;

public class BlogJsonWrapper implements Wrapper<List<BlogJson>> {

	@JsonProperty("sources")
	private List<BlogJson> blogJsons;

	@Override
	public List<BlogJson> getData() {
		// When "sources" is missing, a new empty list is returned on each call, so nothing added
		// to it is kept.
		return blogJsons != null ? blogJsons : new ArrayList<BlogJson>();
	}
	
	public @JsonIgnoreProperties void setUserInCollection(User user) {
		// One UserJson carrying only the user's id is shared by all the blogs.
		UserJson userJson = new UserJson(user.getId());
		for (BlogJson blogJson : getData()) {
			blogJson.setUser(userJson);
		}
	}
}
