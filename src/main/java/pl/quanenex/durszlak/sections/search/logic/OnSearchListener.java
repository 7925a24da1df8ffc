/*
 * Callbacks of the search flow: a fresh result with its phrase, an appended page, or a failure,
 * where hasMore tells whether another page exists.
 */
package pl.quanenex.durszlak.sections.search.logic;

import java.util.List;

import pl.quanenex.durszlak.sections.recipe.model.Recipe;

public interface OnSearchListener {

    void onSearchingSuccess(String phrase, List<Recipe> recipes, Boolean hasMore);

    void onLoadMoreSuccess(List<Recipe> recipes, Boolean hasMore);

    void onSearchingFailed();

}
