/*
 * Connects BlogViewHolder's avatar image, unsubscribe button and two text fields to views found by
 * id in a source object. inject requires each view to exist, failing with the quoted field name
 * otherwise, and casts it to the field's widget type. reset nulls all four fields so the holder
 * drops its view references.
 */
package pl.quanenex.durszlak.sections.blog.logic;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.quanenex.durszlak.R;

public class BlogViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BlogViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blog_avatar_iv, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.unsubscribe_blog_btn, "field 'btnUnsubscribe'");
    target.btnUnsubscribe = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.blog_name_tv, "field 'tvBlogName'");
    target.tvBlogName = (TextView) view;
    view = finder.findRequiredView(source, R.id.blog_url_tv, "field 'tvBlogUrl'");
    target.tvBlogUrl = (TextView) view;
  }

  public static void reset(BlogViewHolder target) {
    target.ivAvatar = null;
    target.btnUnsubscribe = null;
    target.tvBlogName = null;
    target.tvBlogUrl = null;
  }
}
