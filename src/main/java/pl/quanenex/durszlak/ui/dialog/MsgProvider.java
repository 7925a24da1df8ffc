/*
 * Builds multi-line, partly bold texts about recipes, cookbooks and blogs; InfoToast in this
 * document uses followBlog and subscribeBlog. Each static method starts a fresh
 * SpannableStringBuilder and appends fixed Polish phrases, values read from the passed model
 * objects, and newlines in a set order. It marks either a model's name or the fixed phrase bold
 * with a StyleSpan that covers the whole piece. No state is kept between calls, so each result can
 * be handed straight to a TextView or a dialog message.
 */
package pl.quanenex.durszlak.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import java.util.List;

import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;

public class MsgProvider {

    /**
     * Produces three lines: the recipe title in bold, a fixed phrase, then the cookbook name in
     * bold. getRecipe() and getCookBook() are both dereferenced directly, so neither may be null.
     */
    public static SpannableStringBuilder recipeAlreadyAdded(RecipeInCookBook recipeInCookBook) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        SpannableString recipeTitle = new SpannableString(recipeInCookBook.getRecipe().getTitle());
        // EXCLUSIVE_EXCLUSIVE keeps the bold from spreading onto text appended right after the
        // title, such as the newline and fixed phrase that follow.
        recipeTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, recipeTitle.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.append(recipeTitle);
        ssb.append("\n");
        ssb.append("został już wcześniej dodany do zeszytu");
        ssb.append("\n");

        SpannableString cookBookName = new SpannableString(recipeInCookBook.getCookBook().getName());
        cookBookName.setSpan(new StyleSpan(Typeface.BOLD), 0, cookBookName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(cookBookName);

        return ssb;
    }

    /**
     * Asks to confirm deleting the given cookbooks, then adds each name in bold on its own line in
     * list order. For two books named A and B, the text ends with "zeszyty (2)", then A, then B,
     * each on a new line.
     */
    public static SpannableStringBuilder removeCookBook(List<CookBook> cookBooks) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // A list of one, and also an empty list, gets the singular word; an empty list then adds
        // no name lines at all.
        String cookbookMsg = cookBooks.size() > 1
                ? "zeszyty (" + cookBooks.size() + ")"
                : "zeszyt";
        ssb.append("Czy na pewno\nchcesz usunąć ");
        ssb.append(cookbookMsg);

        for (CookBook cookBook : cookBooks) {
            ssb.append("\n");
            SpannableString cookBookName = new SpannableString(cookBook.getName());
            cookBookName.setSpan(new StyleSpan(Typeface.BOLD), 0, cookBookName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(cookBookName);
        }

        return ssb;
    }

    /**
     * Confirmation text in which the fixed question is followed by a line break, then the recipe
     * title in bold with a suffix, another break, and the cookbook name in bold.
     */
    public static SpannableStringBuilder removeRecipeFromCookBook(RecipeInCookBook recipeInCookBook) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append("Czy na pewno\nchcesz usunąć ");
        // The break after the trailing space puts the bold title on its own line.
        ssb.append("\n");

        SpannableString recipeName = new SpannableString(recipeInCookBook.getRecipe().getTitle());
        recipeName.setSpan(new StyleSpan(Typeface.BOLD), 0, recipeName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(recipeName);
        ssb.append(" z zeszytu");

        ssb.append("\n");

        SpannableString cookBookName = new SpannableString(recipeInCookBook.getCookBook().getName());
        cookBookName.setSpan(new StyleSpan(Typeface.BOLD), 0, cookBookName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(cookBookName);

        return ssb;
    }

    /**
     * Two lines: a fixed phrase announcing the new cookbook, then its name in bold.
     */
    public static SpannableStringBuilder createCookBook(CookBook cookBook) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append("Założono zeszyt");
        ssb.append("\n");

        SpannableString cookBookName = new SpannableString(cookBook.getName());
        cookBookName.setSpan(new StyleSpan(Typeface.BOLD), 0, cookBookName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(cookBookName);

        return ssb;
    }

    /**
     * Unlike recipeAlreadyAdded, the title and cookbook name stay plain here, and only the fixed
     * middle phrase is bold.
     */
    public static SpannableStringBuilder addRecipe(Context context, RecipeInCookBook recipeInCookBook) {
        Recipe recipe = recipeInCookBook.getRecipe();
        CookBook cookBook = recipeInCookBook.getCookBook();

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(recipe.getTitle());
        ssb.append("\n");
        SpannableString bold = new SpannableString("dodano do zeszytu");
        bold.setSpan(new StyleSpan(Typeface.BOLD), 0, bold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(bold);
        ssb.append("\n");
        ssb.append(cookBook.getName());

        return ssb;
    }

    /**
     * Bold fixed prompt on the first line and the plain blog name below it; InfoToast uses this as
     * the follow-button label when a recipe is attached.
     */
    public static SpannableStringBuilder followBlog(String blogName) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        String phrase = "Obserwuj bloga";
        SpannableString boldPhrase = new SpannableString(phrase);
        boldPhrase.setSpan(new StyleSpan(Typeface.BOLD), 0, phrase.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(boldPhrase);

        ssb.append("\n");

        ssb.append(blogName);

        return ssb;
    }

    /**
     * Same three-line layout as addRecipe, with a removal phrase in bold in the middle.
     */
    public static SpannableStringBuilder removeRecipe(Context context, RecipeInCookBook recipeInCookBook) {
        Recipe recipe = recipeInCookBook.getRecipe();
        CookBook cookBook = recipeInCookBook.getCookBook();

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(recipe.getTitle());
        ssb.append("\n");
        SpannableString bold = new SpannableString("usunięto z zeszytu");
        bold.setSpan(new StyleSpan(Typeface.BOLD), 0, bold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(bold);
        ssb.append("\n");
        ssb.append(cookBook.getName());

        return ssb;
    }

    /**
     * Three lines: the word Blog, the blog's name, and a bold removal phrase last.
     */
    public static SpannableStringBuilder unsubscribeBlog(Context context, Blog blog) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("Blog");
        ssb.append("\n");
        ssb.append(blog.getName());
        ssb.append("\n");
        SpannableString bold = new SpannableString("usunięto z obserwowanych");
        bold.setSpan(new StyleSpan(Typeface.BOLD), 0, bold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(bold);
        return ssb;
    }

    /**
     * Mirror of unsubscribeBlog with the adding phrase last; InfoToast shows it after a follow
     * tap.
     */
    public static SpannableStringBuilder subscribeBlog(Context context, Blog blog) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("Blog");
        ssb.append("\n");
        ssb.append(blog.getName());
        ssb.append("\n");
        SpannableString bold = new SpannableString("dodano do obserwowanych");
        bold.setSpan(new StyleSpan(Typeface.BOLD), 0, bold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(bold);
        return ssb;
    }
}
