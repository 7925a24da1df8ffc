/*
 * Receives the cook books removed from the list adapter.
 */
package pl.quanenex.durszlak.sections.cookbook.logic;

import java.util.List;

import pl.quanenex.durszlak.sections.cookbook.model.CookBook;

public interface CookBookRemoveListener {

    void onRemoveCookBook(List<CookBook> cookBooks);
}
