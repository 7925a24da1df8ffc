/*
 * Checks that RecipeInCookBookDao.getAllFor pages one cookbook's links fifty at a time, newest id
 * first. Links of another cookbook and links in the DELETED state are left out. link stores one
 * link whose Recipe and CookBook hold only their ids, and ids reduces results to link ids.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pl.quanenex.commons.infrastructure.model.SyncState;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;
import pl.quanenex.durszlak.sections.recipeincookbook.model.dao.RecipeInCookBookDao;

public class RecipeInCookBookDaoTest extends AppTestBase {

    private final RecipeInCookBookDao dao = DaoMaster.getRecipeInCookBookDao(RuntimeEnvironment.getApplication());

    @Test
    public void pagesByFiftyNewestLinkFirstWithinTheCookBook() {
        CookBook ulubione = cookBook(1);
        CookBook obiady = cookBook(2);
        for (long id = 1; id <= 54; id++) {
            // Link 30 goes to the other cookbook and link 40 is marked DELETED, leaving 52 links
            // for the first cookbook.
            link(id, id == 30 ? obiady : ulubione, id == 40 ? SyncState.DELETED : SyncState.SYNCHRONIZED);
        }

        List<Long> firstPage = ids(dao.getAllFor(ulubione, 1));
        assertEquals(50, firstPage.size());
        assertEquals(54L, (long) firstPage.get(0));
        // Worked count: 54 down to 3 is 52 ids, and without 30 and 40 that is 50, so page 1 ends
        // at 3 and page 2, with pages numbered from 1, holds 2 and 1.
        assertEquals(List.of(2L, 1L), ids(dao.getAllFor(ulubione, 2)));
    }

    private void link(long id, CookBook cookBook, SyncState state) {
        Recipe recipe = new Recipe();
        recipe.setId(id);
        RecipeInCookBook link = new RecipeInCookBook();
        link.setId(id);
        link.setRecipe(recipe);
        link.setCookBook(cookBook);
        link.setState(state);
        dao.persist(link);
    }

    private static CookBook cookBook(long id) {
        CookBook cookBook = new CookBook();
        cookBook.setId(id);
        return cookBook;
    }

    private static List<Long> ids(List<RecipeInCookBook> links) {
        List<Long> ids = new ArrayList<>();
        for (RecipeInCookBook link : links) {
            ids.add(link.getId());
        }
        return ids;
    }
}
