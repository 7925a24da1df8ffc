/*
 * Checks SearcherCache on its own, without Android: pages are stored per phrase and page number, a
 * stored page is never replaced, and a tenth distinct phrase clears the ones stored before it.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.search.async.SearcherCache;

public class SearcherCacheTest {

    private final SearcherCache cache = new SearcherCache();

    @Test
    public void keepsEachPhrasesPagesAndNeverOverwritesAStoredPage() {
        List<Recipe> zupaPage1 = new ArrayList<>();
        List<Recipe> zupaPage2 = new ArrayList<>();
        cache.cache("zupa", 1, zupaPage1);
        cache.cache("zupa", 2, zupaPage2);
        // A second store for zupa page 1 is ignored; assertSame proves the first list instance is
        // still the one returned.
        cache.cache("zupa", 1, new ArrayList<>());

        assertSame(zupaPage1, cache.get("zupa", 1));
        assertSame(zupaPage2, cache.get("zupa", 2));
        // A page never stored, or a phrase never stored, gives null.
        assertNull(cache.get("zupa", 3));
        assertNull(cache.get("ciasto", 1));
    }

    @Test
    public void theTenthPhraseClearsTheOthers() {
        for (int i = 1; i <= 9; i++) {
            cache.cache("phrase " + i, 1, new ArrayList<>());
        }
        assertNotNull(cache.get("phrase 1", 1));
        assertNotNull(cache.get("phrase 9", 1));
        // Another page of a phrase already held does not count as a new phrase, so all nine
        // phrases survive it.
        cache.cache("phrase 9", 2, new ArrayList<>());
        assertNotNull(cache.get("phrase 1", 1));
        assertNotNull(cache.get("phrase 9", 2));

        List<Recipe> tenth = new ArrayList<>();
        // The tenth distinct phrase empties the cache of the other nine and keeps only its own
        // page.
        cache.cache("phrase 10", 1, tenth);

        assertNull(cache.get("phrase 1", 1));
        assertNull(cache.get("phrase 9", 1));
        assertSame(tenth, cache.get("phrase 10", 1));
    }
}
