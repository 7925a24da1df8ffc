/*
 * Stores one user and three blogs, marks blog 3 as DELETED locally, then batch-persists a server
 * list holding blog 1 renamed and a new blog 5. The sent rows are saved as SYNCHRONIZED, blog 2,
 * which was left out of the list, becomes DELETED, and blog 3, which was already DELETED, is
 * removed outright. describe turns rows into sorted text, so each outcome is one string
 * comparison.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pl.quanenex.commons.infrastructure.model.SyncState;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.blog.model.dao.BlogDao;
import pl.quanenex.durszlak.sections.blog.model.json.BlogJson;
import pl.quanenex.durszlak.sections.user.model.json.UserJson;

public class SynchronizableGenericDaoTest extends AppTestBase {

    @Test
    public void batchKeepsTheSentRowsMarksTheOthersDeletedAndPurgesTheDeletedOnes() {
        // User 1 is stored first, because every blog below refers to it.
        DaoMaster.getUserDao(RuntimeEnvironment.getApplication()).persistJson(new UserJson(1L));
        BlogDao blogs = DaoMaster.getBlogDao(RuntimeEnvironment.getApplication());
        blogs.persistJson(blog(1, "A"));
        blogs.persistJson(blog(2, "B"));
        blogs.persistJson(blog(3, "C"));
        Blog removedLocally = blogs.readByPrimaryKey(3L);
        removedLocally.setState(SyncState.DELETED);
        blogs.persist(removedLocally);

        blogs.batchPersistJson(List.of(blog(1, "A2"), blog(5, "E")));

        // readAll leaves out rows in DELETED state, which is why blog 2 appears only in the next
        // line.
        assertEquals("[1 A2 SYNCHRONIZED, 5 E SYNCHRONIZED]", describe(blogs.readAll()));
        assertEquals("[2 B DELETED]", describe(blogs.getWithRemovedState()));
        assertFalse(blogs.exists(3L));
    }

    /**
     * Every test blog belongs to user 1.
     */
    private static BlogJson blog(long id, String name) {
        BlogJson blog = new BlogJson();
        blog.setId(id);
        blog.setName(name);
        blog.setUser(new UserJson(1L));
        return blog;
    }

    private static String describe(List<Blog> blogs) {
        // Rows are sorted by id, so the DAO's return order does not affect the compared string.
        return blogs.stream().sorted((a, b) -> a.getId().compareTo(b.getId()))
                .map(b -> b.getId() + " " + b.getName() + " " + b.getState())
                .collect(Collectors.toList()).toString();
    }
}
