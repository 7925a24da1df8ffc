/*
 * Checks how ChanelManager.getChannelNameBy maps each NotificationType to a push channel name. The
 * recommended channel is one shared name, the subscription and blog channels end with the user's
 * id, and UNKNOWN maps to a fixed name.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pl.quanenex.durszlak.infrastructure.push.ChanelManager;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;
import pl.quanenex.durszlak.sections.user.model.User;

public class ChanelManagerTest {

    @Test
    public void recommendedTopicIsSharedAndTheOthersCarryTheUserId() {
        User user = new User();
        user.setId(42L);

        // A null user is passed here, so building the recommended name must not read the user at
        // all.
        assertEquals("posts-recommended", ChanelManager.getChannelNameBy(NotificationType.RECIPE_RECOMMENDED, null));
        assertEquals("posts-subscribed-42", ChanelManager.getChannelNameBy(NotificationType.RECIPE_SUBSCRIBED, user));
        assertEquals("sources-subscription-42", ChanelManager.getChannelNameBy(NotificationType.BLOG_SUBSCRIPTION, user));
        assertEquals("sources-recipe-42", ChanelManager.getChannelNameBy(NotificationType.BLOG_RECIPE, user));
        assertEquals("unknown", ChanelManager.getChannelNameBy(NotificationType.UNKNOWN, user));
    }
}
