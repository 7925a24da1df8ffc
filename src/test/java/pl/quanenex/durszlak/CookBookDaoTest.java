/*
 * Exercises the cook book DAO against the app's database: persisting a list stores its order, a
 * later persist replaces that order, and readAll leaves out books marked DELETED. It also checks
 * that the recipe counter of CookBookJson starts from zero when no count was loaded.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pl.quanenex.commons.infrastructure.model.SyncState;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.cookbook.json.CookBookJson;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.cookbook.model.dao.CookBookDao;

public class CookBookDaoTest extends AppTestBase {

    private final CookBookDao dao = DaoMaster.getCookBookDao(RuntimeEnvironment.getApplication());

    @Test
    public void readsInLastPersistedOrderLeavingOutDeleted() {
        CookBook obiady = cookBook("Obiady");
        CookBook desery = cookBook("Desery");
        CookBook zupy = cookBook("Zupy");
        dao.persist(List.of(obiady, desery, zupy));

        zupy.setState(SyncState.DELETED);
        // The second persist reverses the order and marks Zupy deleted, so readAll must give
        // Desery before Obiady and drop Zupy.
        dao.persist(List.of(zupy, desery, obiady));

        assertEquals(List.of("Desery", "Obiady"), names(dao.readAll()));
    }

    @Test
    public void countsRecipesFromZeroOnABookNotYetLoaded() {
        // A book built from an id alone has no recipe count yet; one increment must give 1.
        CookBookJson cookBook = new CookBookJson(5L);
        cookBook.incrementCountRecipes();
        assertEquals(1, (int) cookBook.getRecipesCount());
    }

    private static CookBook cookBook(String name) {
        CookBook cookBook = new CookBook();
        cookBook.setName(name);
        cookBook.setState(SyncState.SYNCHRONIZED);
        return cookBook;
    }

    private static List<String> names(List<CookBook> cookBooks) {
        List<String> names = new ArrayList<>();
        for (CookBook cookBook : cookBooks) {
            names.add(cookBook.getName());
        }
        return names;
    }
}
