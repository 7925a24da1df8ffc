/*
 * Notified with that blog after a blog is unsubscribed, or with the ApiError when the
 * unsubscription fails.
 */
package pl.quanenex.durszlak.sections.blog.logic;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.durszlak.sections.blog.model.Blog;

/**
 * Callback for unfollow blog actions
 *
 */
public interface OnUnsubscribeBlogListener {

    void onUnsubscribeBlogSuccesfull(Blog blog);

    void onUnsubscribeFailed(ApiError apiError);
}
