/*
 * Callback for reacting when the user picks a blog.
 */
package pl.quanenex.durszlak.sections.user.login;

import pl.quanenex.durszlak.sections.blog.model.Blog;

public interface UserBlogActionListener {
    void onClickBlog(Blog blog);
}
