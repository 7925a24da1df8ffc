/*
 * Checks the Spanned messages that MsgProvider builds for the cookbook and blog dialogs. It checks
 * their plain text, whose lines are separated by newlines, and which parts carry a bold StyleSpan.
 * boldParts reads the bold ranges back in the order getSpans returns them, and cookBook builds a
 * CookBook with only its name set.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.ui.dialog.MsgProvider;

@RunWith(RobolectricTestRunner.class)
public class MsgProviderTest {

    @Test
    public void removingSeveralCookBooksCountsThemAndBoldsEachName() {
        Spanned msg = MsgProvider.removeCookBook(List.of(cookBook("Obiady"), cookBook("Desery")));

        // Removing two cookbooks puts the count, (2), into the heading and each name on its own
        // line.
        assertEquals("Czy na pewno\nchcesz usunąć zeszyty (2)\nObiady\nDesery", msg.toString());
        assertEquals(List.of("Obiady", "Desery"), boldParts(msg));
    }

    @Test
    public void createdCookBookAndFollowBlogBoldTheirKeyPart() {
        Spanned created = MsgProvider.createCookBook(cookBook("Obiady"));
        assertEquals("Założono zeszyt\nObiady", created.toString());
        assertEquals(List.of("Obiady"), boldParts(created));

        Spanned follow = MsgProvider.followBlog("Kuchnia Anny");
        assertEquals("Obserwuj bloga\nKuchnia Anny", follow.toString());
        // Here the heading is bold and the blog name is not, the reverse of the created-cookbook
        // message.
        assertEquals(List.of("Obserwuj bloga"), boldParts(follow));
    }

    private static List<String> boldParts(Spanned text) {
        List<String> parts = new ArrayList<>();
        // getSpans returns StyleSpans of any style, so the check below keeps only the bold ones.
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            if (span.getStyle() == Typeface.BOLD) {
                parts.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            }
        }
        return parts;
    }

    private static CookBook cookBook(String name) {
        CookBook cookBook = new CookBook();
        cookBook.setName(name);
        return cookBook;
    }
}
