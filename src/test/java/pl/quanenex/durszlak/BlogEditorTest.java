/*
 * Reaches the blog editor through the followed-blogs tab and its edit button, checks the two
 * followed blogs and their order, then unfollows the first after the confirmation dialog and waits
 * until the server agrees and the list shrinks to the remaining blog.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pl.quanenex.durszlak.sections.blog.BlogEditorActivity;
import pl.quanenex.durszlak.sections.blog.logic.BlogsListAdapter;

public class BlogEditorTest extends AppTestBase {

    @Test
    public void listsFollowedBlogsAndUnsubscribesAfterConfirmation() {
        logIn("jan@example.com", "jan123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_subscribed_posts).performClick();
        // The edit bar belongs to the tab's fragment, so it is looked up once the tab has loaded
        // and shown it.
        waitUntil(() -> main.findViewById(R.id.content_frame).findViewById(R.id.edit_bar_view) != null
                && main.findViewById(R.id.content_frame).findViewById(R.id.edit_bar_view).isShown());
        main.findViewById(R.id.content_frame).findViewById(R.id.edit_green_btn).performClick();

        // The edit button only records the intent, so the editor is built from it here.
        BlogEditorActivity editor = Robolectric.buildActivity(BlogEditorActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) editor.findViewById(R.id.blogs_list_view);
        BlogsListAdapter blogs = (BlogsListAdapter) list.getAdapter();
        waitUntil(() -> blogs.getCount() == 2);
        assertEquals("Smaki Ewy", blogs.getItem(0).getName());
        assertEquals("Kuchnia Anny", blogs.getItem(1).getName());

        blogs.getView(0, null, list).findViewById(R.id.unsubscribe_blog_btn).performClick();
        Dialog confirmation = ShadowDialog.getLatestDialog();
        // The confirmation is a SweetAlert dialog, so its button id comes from that library's
        // resources.
        confirmation.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(shadowOf(confirmation).hasBeenDismissed());

        // Blog 3 is the one unfollowed; once that is synced the list keeps only the other blog.
        waitUntilFollowSynced(3, false);
        assertEquals(1, blogs.getCount());
        assertEquals("Kuchnia Anny", blogs.getItem(0).getName());
    }
}
