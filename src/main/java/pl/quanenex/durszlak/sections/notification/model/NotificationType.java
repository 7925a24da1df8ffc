/*
 * Lists the push notification kinds, each with a channel name and a way to build an Intent that
 * opens the app for it. getNotificationBy maps an incoming channel string to a type by substring
 * match. valuesForUser chooses which types a given user can configure. Only the two recipe types
 * build an Intent and the others return null, so callers must check the result before starting it.
 */
package pl.quanenex.durszlak.sections.notification.model;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import pl.quanenex.durszlak.MainActivity;
import pl.quanenex.durszlak.sections.user.model.User;

/**
 * Enum for known notifications
 */
public enum NotificationType {
    RECIPE_SUBSCRIBED {
        @Override
        public String getName() {
            return "posts-subscribed";
        }

        @Override
        public Intent getStartIntent(Context context, Long recipeId) {
            // Opens MainActivity with the channel name as "channel" and the recipe id, as text, as "id",
            // as MainActivity reads them.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("channel", getName());
            intent.putExtra("id", String.valueOf(recipeId));
            return intent;
        }
    },
    RECIPE_RECOMMENDED {
        @Override
        public String getName() {
            return "posts-recommended";
        }

        @Override
        public Intent getStartIntent(Context context, Long recipeId) {
            // Uses the same extras as RECIPE_SUBSCRIBED, and only the channel value differs.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("channel", getName());
            intent.putExtra("id", String.valueOf(recipeId));
            return intent;
        }
    },
    BLOG_SUBSCRIPTION {
        @Override
        public String getName() {
            return "sources-subscription";
        }

        @Override
        public Intent getStartIntent(Context context, Long recipeId) {
            // No screen is tied to this type, so the result is null.
            return null;
        }
    },
    BLOG_RECIPE {
        @Override
        public String getName() {
            return "sources-recipe";
        }

        @Override
        public Intent getStartIntent(Context context, Long recipeId) {
            return null;
        }
    },
    /**
     * The fallback for channels that match no other name.
     */
    UNKNOWN {
        @Override
        public String getName() {
            return "unknown";
        }

        @Override
        public Intent getStartIntent(Context context, Long recipeId) {
            return null;
        }
    };

    public abstract String getName();

    public abstract Intent getStartIntent(Context context, Long recipeId);

    /**
     * Scans in declaration order and returns the first type whose name occurs inside channel; for
     * example, "app/posts-recommended" yields RECIPE_RECOMMENDED. A null or unmatched channel
     * yields UNKNOWN.
     */
    public static NotificationType getNotificationBy(final String channel) {
        NotificationType recognizedType = UNKNOWN;
        for (NotificationType type : NotificationType.values()) {
            if (channel != null && channel.contains(type.getName())) {
                recognizedType = type;
                break;
            }
        }
        return recognizedType;
    }

    /**
     * Builds a new list on each call. A null user gets only RECIPE_RECOMMENDED, an author gets the
     * four types other than UNKNOWN, and any other user gets the two recipe types.
     */
    public static List<NotificationType> valuesForUser(User currentUser) {
        List<NotificationType> notificationTypes = new ArrayList<>();
        if (currentUser == null) {
            notificationTypes.add(RECIPE_RECOMMENDED);
        } else {
            if (currentUser.isAuthor()) {
                notificationTypes.add(RECIPE_SUBSCRIBED);
                notificationTypes.add(RECIPE_RECOMMENDED);
                notificationTypes.add(BLOG_SUBSCRIPTION);
                notificationTypes.add(BLOG_RECIPE);
            } else {
                notificationTypes.add(RECIPE_SUBSCRIBED);
                notificationTypes.add(RECIPE_RECOMMENDED);
            }
        }
        return notificationTypes;
    }
}
