/*
 * Callbacks that deliver downloaded cook book lists or report a failed download.
 */
package pl.quanenex.durszlak.sections.cookbook.logic;

import java.util.List;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;

/**
 *  Informing about status when downloading cook books
 */
public interface CookBooksDownloadListener {

    void onCookBooksDownloadSuccess(List<CookBook> cookBooks);
    void onCookBooksDownloadFailed(ApiError error);
}
