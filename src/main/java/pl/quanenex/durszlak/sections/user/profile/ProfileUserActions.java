/*
 * Actions the profile tabs report to their host: opening a blog, login, logout, and a notification
 * type being turned on or off.
 */
package pl.quanenex.durszlak.sections.user.profile;

import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;

public interface ProfileUserActions {

    void onClickBlog(Blog blog);

    void onClickLogin();

    void onClickLogout();

    void onNotificationChanged(NotificationType notificationType, boolean isActive);
}
