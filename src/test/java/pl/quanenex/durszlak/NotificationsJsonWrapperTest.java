/*
 * Checks how NotificationsJsonWrapper turns the server's mobile_notifications list into
 * Notification objects for a given user. The JSON is bound with a mapper that sees fields
 * directly. filledFor reduces each result to a TYPE=enabled string so that whole lists can be
 * compared. The server answer names only posts-recommended, so the expected lists show which other
 * types are added, as enabled and in a fixed order, for each kind of user. The second test shows
 * that every returned entry points at the very User instance passed in.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import pl.quanenex.durszlak.sections.notification.model.Notification;
import pl.quanenex.durszlak.sections.notification.model.json.NotificationsJsonWrapper;
import pl.quanenex.durszlak.sections.user.model.User;

public class NotificationsJsonWrapperTest {

    /** The app's mapper binds fields directly; the test builds users with it too. */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

    /** The server's answer: the recommended recipes are switched off, nothing else is set. */
    private static List<String> filledFor(User user) throws Exception {
        NotificationsJsonWrapper wrapper = MAPPER.readValue(
                "{\"mobile_notifications\":[{\"notification\":\"posts-recommended\",\"enabled\":false}]}",
                NotificationsJsonWrapper.class);
        List<String> result = new ArrayList<>();
        for (Notification notification : wrapper.getNotifications(user)) {
            result.add(notification.getNotificationType() + "=" + notification.isEnabled());
        }
        return result;
    }

    private static User user(boolean author) throws Exception {
        // The flag is concatenated into the JSON, so author becomes the literal true or false.
        return MAPPER.readValue("{\"id\":7,\"isAuthor\":" + author + "}", User.class);
    }

    @Test
    public void fillsTheTypesMissingForEachKindOfUserAsEnabled() throws Exception {
        // With a null user nothing is added, and only the type from the answer comes back.
        assertEquals(List.of("RECIPE_RECOMMENDED=false"), filledFor(null));
        assertEquals(List.of("RECIPE_RECOMMENDED=false", "RECIPE_SUBSCRIBED=true"), filledFor(user(false)));
        // An author gets all four types, with the two blog types appended after the two a
        // non-author gets.
        assertEquals(List.of("RECIPE_RECOMMENDED=false", "RECIPE_SUBSCRIBED=true", "BLOG_SUBSCRIPTION=true",
                "BLOG_RECIPE=true"), filledFor(user(true)));
    }

    @Test
    public void linksEveryEntryToTheUserIncludingOnesAfterTheOfferedTypes() throws Exception {
        User reader = user(false);
        // sources-recipe comes after the two types a non-author is offered, and the loop checks
        // that this entry is linked to the user as well.
        NotificationsJsonWrapper wrapper = MAPPER.readValue("{\"mobile_notifications\":["
                + "{\"notification\":\"posts-recommended\",\"enabled\":true},"
                + "{\"notification\":\"posts-subscribed\",\"enabled\":true},"
                + "{\"notification\":\"sources-recipe\",\"enabled\":false}]}", NotificationsJsonWrapper.class);
        for (Notification notification : wrapper.getNotifications(reader)) {
            assertSame(reader, notification.getUser());
        }
    }
}
