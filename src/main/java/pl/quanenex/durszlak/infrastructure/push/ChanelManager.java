/*
 * Turns notification types into Firebase Cloud Messaging topic names and subscribes or
 * unsubscribes this device from those topics. getChannelNameBy builds the name; the public
 * subUnsubChannel loads the logged-in user through the DAO and passes only recommended-recipe
 * types on to the private overload, which makes the FirebaseMessaging call. restoreStateChannels
 * subscribes the device to the recommended topic with or without a user.
 */
package pl.quanenex.durszlak.infrastructure.push;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;
import pl.quanenex.durszlak.sections.user.model.User;
import pl.quanenex.durszlak.sections.user.model.dao.UserDao;

public class ChanelManager {

	/**
	 * Type name, a dash, then the user id, so a type named "x" with user id 42 gives "x-42".
	 */
	private static final String CHANNEL_FORMAT = "%s-%d";

	/**
	 * Recommended recipes share one topic for everyone and ignore the user; the three per-user
	 * types read user.getId(), so they need a non-null user; any other type gets "unknown".
	 */
	public static String getChannelNameBy(NotificationType notificationType, User user) {
		String channelName;

		switch (notificationType) {

			case RECIPE_RECOMMENDED:
				channelName = notificationType.getName();
				break;

			case RECIPE_SUBSCRIBED:
			case BLOG_RECIPE:
			case BLOG_SUBSCRIPTION:
				channelName = String.format(CHANNEL_FORMAT, notificationType.getName(), user.getId());
				break;

			default:
				channelName = "unknown";
		}

		return channelName;
	}

	public static void subUnsubChannel(Context ctx, NotificationType notificationType, boolean isSubscribe) {
		UserDao userDao = DaoMaster.getUserDao(ctx);
		User user = UserRepository.getLoggedUser(userDao);

		// Only the recommended type reaches Firebase here; every other type is passed over, even
		// though the user was already loaded.
		if (notificationType.getName().equals(NotificationType.RECIPE_RECOMMENDED.getName())) {
			String channel = getChannelNameBy(notificationType, user);
			subUnsubChannel(channel, isSubscribe);
		}
	}

	private static void subUnsubChannel(String channel, boolean isSubscribe) {
		if (isSubscribe) {
			FirebaseMessaging.getInstance().subscribeToTopic(channel);
		} else {
			FirebaseMessaging.getInstance().unsubscribeFromTopic(channel);
		}
	}

	/**
	 * Each of the three branches subscribes to the same topic, because the recommended name never
	 * reads the user, so a null user is accepted.
	 */
	public static void restoreStateChannels(User user) {
		if (user != null && user.isAuthor()) {

			FirebaseMessaging.getInstance()
					.subscribeToTopic(getChannelNameBy(NotificationType.RECIPE_RECOMMENDED, user));

		} else if (user != null) {
			FirebaseMessaging.getInstance()
					.subscribeToTopic(getChannelNameBy(NotificationType.RECIPE_RECOMMENDED, user));
		} else {
			FirebaseMessaging.getInstance()
					.subscribeToTopic(getChannelNameBy(NotificationType.RECIPE_RECOMMENDED, null));
		}
	}
}
