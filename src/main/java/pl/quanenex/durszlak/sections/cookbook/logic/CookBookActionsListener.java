/*
 * Callbacks for a row's edit button, a plain tap, and a tap made while choosing a book.
 */
package pl.quanenex.durszlak.sections.cookbook.logic;

import pl.quanenex.durszlak.sections.cookbook.model.CookBook;

public interface CookBookActionsListener {

    void onEditCookBook(CookBook cookBook);
    void onClickCookBook(CookBook cookBook);
    void onSelectCookBookForRecipe(CookBook cookBook);
}
