/*
 * Receives the outcome of loading a user's own blogs: the blog list on success, or an ApiError on
 * failure.
 */
package pl.quanenex.durszlak.sections.blog.logic;

import java.util.List;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.durszlak.sections.blog.model.Blog;

/**
 * Blog loading listener
 *
 */
public interface OnBlogDownloadListener {

    void onBlogsDownloadSuccess(List<Blog> result);

    void onBlogsDownloadFailed(ApiError apiError);
}
