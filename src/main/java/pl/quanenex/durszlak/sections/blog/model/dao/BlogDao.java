package pl.quanenex.durszlak.sections.blog.model.dao;

import java.util.List;

import pl.quanenex.commons.infrastructure.db.ormilte.SynchronizableDao;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.blog.model.json.BlogJson;
import pl.quanenex.durszlak.sections.user.model.User;

/**
 * DAO for Blog entities that are synchronized from BlogJson, keyed by a Long id.
 */
public interface BlogDao extends SynchronizableDao<Blog, BlogJson, Long> {

	/**
	 * Returns blogs whose user foreign key equals user.getId(). The user must not be null.
	 */
	public List<Blog> getUserBlogs(User user);

	/**
	 * @return subscribed blogs
	 */
	public List<Blog> getSubscribed();

	/**
	 * @return blogs with SyncState.EDITED
	 */
	public List<Blog> getEditedBlogs();

	/**
	 * Resets all subscriptions and marks every blog as synchronized.
	 */
	public void resetAllSubscriptions();

}
