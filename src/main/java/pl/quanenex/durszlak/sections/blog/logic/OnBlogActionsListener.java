/*
 * Callbacks raised from the blog list: one for a row's unsubscribe button and one for tapping a
 * row.
 */
package pl.quanenex.durszlak.sections.blog.logic;

import pl.quanenex.durszlak.sections.blog.model.Blog;

/**
 * Blog actions callback
 *
 */
public interface OnBlogActionsListener {

    void onUnsubscribeBlog(Blog blog);

    void onClickBlog(Blog blog);
}
