/*
 * Re-registers the device with the app's backend when Firebase issues a new token, then fetches
 * the user's notification settings and applies them. It first subscribes the device to the
 * recommended topic, then subscribes or unsubscribes per type and saves each enabled flag through
 * UserRepository.
 */
package pl.quanenex.durszlak.infrastructure.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.List;

import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.sections.notification.model.Notification;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;
import pl.quanenex.durszlak.sections.user.model.User;

public class DurszlakFirebaseInstanceIDService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();

		Api api = Api.getInstance(getBaseContext());
		User user = UserRepository.getLoggedUser(DaoMaster.getUserDao(this));

		// A failure in registration or in fetching is printed and swallowed; nothing after the
		// failing call runs, so channels and saved flags stay as they were.
		try {
			api.registrationDevice(refreshedToken);
			persistNotifications(user, api.getNotifications(user, refreshedToken));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void persistNotifications(User user, List<Notification> notifications) {
		// Subscribing first lets a disabled recommended entry in the loop below unsubscribe it
		// again.
		ChanelManager.restoreStateChannels(user);

		for (Notification notification : notifications) {
			NotificationType notificationType = notification.getNotificationType();
			Boolean isEnable = notification.isEnabled();

			ChanelManager.subUnsubChannel(this, notificationType, isEnable);
			UserRepository.saveEnableNotification(notificationType, isEnable);
		}
	}
}
