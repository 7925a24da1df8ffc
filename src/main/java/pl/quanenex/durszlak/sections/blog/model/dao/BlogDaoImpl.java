/*
 * Singleton DAO for Blog rows. The three query methods each build an ORMLite where-clause on the
 * runtime DAO. They return an empty list on SQLException instead of throwing, so a failure looks
 * the same as no matches. resetAllSubscriptions runs two separate UPDATE statements in order and
 * logs any failure.
 */
package pl.quanenex.durszlak.sections.blog.model.dao;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.quanenex.commons.infrastructure.model.SyncState;
import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.durszlak.infrastructure.db.SynchronizableGenericDao;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.blog.model.json.BlogJson;
import pl.quanenex.durszlak.sections.user.model.User;

public class BlogDaoImpl extends SynchronizableGenericDao<Blog, BlogJson, Long>
		implements BlogDao {

	private static final Logger LOG = new Logger(BlogDaoImpl.class);

	// singleton
	private static BlogDaoImpl INSTANCE = null;

	/**
	 * Synchronized lazy creation: only the context from the first call is used, and later context
	 * arguments are ignored.
	 */
	public static synchronized BlogDaoImpl getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new BlogDaoImpl(context);
		}
		return INSTANCE;
	}

	// private constructor
	private BlogDaoImpl(Context context) {
		super(context);
	}

	@Override
	public List<Blog> getSubscribed() {
		List<Blog> blogs;

		try {
			// The false argument sorts descending, so blogs with higher IDs come first.
			QueryBuilder<Blog, Long> query = lookupRtDao().queryBuilder()
					.orderBy("ID", false);

			Where<Blog, Long> where = query.where();
			where.eq(Blog.Fields.IS_SUBSCRIBED, true);

			blogs = query.query();
		} catch (SQLException e) {
			// The exception is neither logged nor rethrown here; callers receive an empty,
			// modifiable list.
			blogs = new ArrayList<Blog>();
		}

		return blogs;
	}

	@Override
	public List<Blog> getEditedBlogs() {
		List<Blog> blogs;

		try {
			QueryBuilder<Blog, Long> query = lookupRtDao().queryBuilder();
			Where<Blog, Long> where = query.where();
			where.eq("SYNC_STATE", SyncState.EDITED);
			blogs = query.query();
		} catch (SQLException e) {
			blogs = new ArrayList<Blog>();
		}

		return blogs;
	}

	@Override
	public List<Blog> getUserBlogs(User user) {
		List<Blog> blogs;

		try {
			QueryBuilder<Blog, Long> query = lookupRtDao().queryBuilder();
			Where<Blog, Long> where = query.where();
			where.eq(Blog.Fields.USER_FK, user.getId());
			blogs = query.query();
		} catch (SQLException e) {
			blogs = new ArrayList<Blog>();
		}

		return blogs;
	}

	@Override
	public void resetAllSubscriptions() {
		try {
			UpdateBuilder<Blog, Long> updateBuilder = lookupRtDao()
					.updateBuilder();

			// Only rows that are currently true are touched, which turns every subscribed blog to
			// false.
			updateBuilder.updateColumnValue(Blog.Fields.IS_SUBSCRIBED, false)
					.where()
					.eq(Blog.Fields.IS_SUBSCRIBED, true);

			updateBuilder.update();

			UpdateBuilder<Blog, Long> updateSyncStateBuilder = lookupRtDao()
					.updateBuilder();

			// Every row not yet SYNCHRONIZED is forced to SYNCHRONIZED, so blogs that were EDITED
			// stop appearing in getEditedBlogs. This runs after the first update and as a separate
			// statement, so if it fails the cleared flags remain.
			updateSyncStateBuilder.updateColumnValue("SYNC_STATE",
					SyncState.SYNCHRONIZED).where()
					.ne("SYNC_STATE", SyncState.SYNCHRONIZED);

			updateSyncStateBuilder.update();
		} catch (SQLException e) {
			LOG.e(e);
		}
	}

}
