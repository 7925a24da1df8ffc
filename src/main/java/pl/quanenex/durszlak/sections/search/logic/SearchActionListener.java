/*
 * Callbacks for search start, search finish and the phrase being searched.
 */
package pl.quanenex.durszlak.sections.search.logic;

public interface SearchActionListener {

    void onStartSearching();

    void onFinishSearching();

    void onSearchingPhrase(String phrase);

}
