/*
 * Picks the add-to-cookbook button image: the added-state selector only when a user is logged in
 * and the recipe is already in a book, otherwise the logged-out selector.
 */
package pl.quanenex.durszlak.ui.util;

import android.widget.ImageView;

import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;

public class AddToCookBookHelper {

    private AddToCookBookHelper() {}

    public static void setAddToCookBookIcon(boolean isAddedToBook, ImageView addToCookBookBtn) {
        // Either condition alone falls back to the logged-out image, so a logged-out user never
        // sees the added state even for a recipe already in a book.
        if (!UserRepository.isLogged() || !isAddedToBook) {
            addToCookBookBtn.setImageResource(R.drawable.add_book_logout_selector);
        } else {
            addToCookBookBtn.setImageResource(R.drawable.add_book_selector);
        }
    }

}
