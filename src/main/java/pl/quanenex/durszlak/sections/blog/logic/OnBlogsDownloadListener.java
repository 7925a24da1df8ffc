/*
 * Receives the outcome of loading subscribed blogs: either the resulting list, or an ApiError
 * describing the failure.
 */
package pl.quanenex.durszlak.sections.blog.logic;

import java.util.List;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.durszlak.sections.blog.model.Blog;

/**
 * Blog download listener
 *
 */
public interface OnBlogsDownloadListener {

    void onBlogsDownloadSuccess(List<Blog> result);

    void onBlogsDownloadFailed(ApiError apiError);
}
