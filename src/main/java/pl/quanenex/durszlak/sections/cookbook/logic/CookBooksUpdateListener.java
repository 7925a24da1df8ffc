/*
 * Callbacks for one book update. The failure error may be null.
 */
package pl.quanenex.durszlak.sections.cookbook.logic;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;

public interface CookBooksUpdateListener {

    void onCookBooksUpdateSuccess(CookBook cookBook);
    void onCookBooksUpdateFailed(ApiError error);
}
