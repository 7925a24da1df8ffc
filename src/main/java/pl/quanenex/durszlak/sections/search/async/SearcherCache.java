/*
 * Keeps search results in memory in a two-level map, keyed by phrase and then by page. There is no
 * per-entry eviction: the whole map is dropped once the number of phrases reaches
 * CACHE_PHRASE_LIMIT.
 */
package pl.quanenex.durszlak.sections.search.async;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.quanenex.durszlak.sections.recipe.model.Recipe;

public class SearcherCache {
    public static Integer CACHE_PHRASE_LIMIT = 10;

    private Map<String, Map<Integer, List<Recipe>>> searcherCache = new HashMap<String, Map<Integer, List<Recipe>>>();

    public void tryClearCache() {
        tryClearCache(0);
    }

    /**
     * willBeAdd counts a phrase about to be added; with a limit of 10, nine cached phrases plus
     * one new phrase clears everything.
     */
    public void tryClearCache(int willBeAdd) {
        if (searcherCache.keySet().size() + willBeAdd >= CACHE_PHRASE_LIMIT) {
            clearCache();
        }
    }

    public void clearCache() {
        searcherCache.clear();
    }

    public void cache(String phrase, Integer page, List<Recipe> recipes) {
        // An existing page is never overwritten, so the first list cached for a phrase and page
        // stays.
        if (!hasValue(phrase, page)) {
            // Only a new phrase counts toward the limit; another page of a known phrase passes 0.
            tryClearCache(searcherCache.containsKey(phrase) ? 0 : 1);

            if (!searcherCache.containsKey(phrase)) searcherCache.put(phrase, new HashMap<Integer, List<Recipe>>());
            searcherCache.get(phrase).put(page, recipes);
        }
    }

    public Boolean hasValue(String phrase, Integer page) {
        return searcherCache.containsKey(phrase) && searcherCache.get(phrase).containsKey(page);
    }

    public List<Recipe> get(String phrase, Integer page) {
        return hasValue(phrase, page) ? searcherCache.get(phrase).get(page) : null;
    }

}
