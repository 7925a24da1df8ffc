/*
 * Notified with the subscribed blog after a subscription completes, or with the ApiError when it
 * fails.
 */
package pl.quanenex.durszlak.sections.blog.logic;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.durszlak.sections.blog.model.Blog;

/**
 * Callback for subscription of blog
 *
 */
public interface OnSubscribeBlogListener {

    void onSubscribeBlogSuccess(Blog blog);

    void onSubscribeFailed(ApiError apiError);
}
