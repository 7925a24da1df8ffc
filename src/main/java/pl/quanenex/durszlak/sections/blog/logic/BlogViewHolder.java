/*
 * View holder for a blog row that shows the name, the URL and the owner's avatar, and turns a tap
 * on the unsubscribe button into a listener call. setupItemView wires the button, bindValues
 * stores the current blog in the button's tag, and onClick reads that tag back.
 */
package pl.quanenex.durszlak.sections.blog.logic;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import pl.quanenex.commons.util.uil.ImageLoader;
import pl.quanenex.commons.widget.holder.BaseViewHolder;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.sections.blog.model.Blog;

public class BlogViewHolder extends BaseViewHolder<Blog> implements View.OnClickListener {

    @InjectView(R.id.blog_avatar_iv)
    ImageView ivAvatar;

    @InjectView(R.id.unsubscribe_blog_btn)
    ImageButton btnUnsubscribe;

    @InjectView(R.id.blog_name_tv)
    TextView tvBlogName;

    @InjectView(R.id.blog_url_tv)
    TextView tvBlogUrl;

    private OnBlogActionsListener actionsListener;
    private ImageLoader imageLoader;

    public BlogViewHolder(Context context, OnBlogActionsListener actionsListener) {
        super(context);

        this.actionsListener = actionsListener;
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int itemLayoutId() {
        return R.layout.single_blog_item;
    }

    @Override
    public void setupItemView(View itemView) {

        // A non-focusable button keeps the enclosing list row clickable as a whole, so item clicks
        // still reach the adapter while the button handles its own taps.
        btnUnsubscribe.setFocusable(false);
        btnUnsubscribe.setOnClickListener(this);
    }

    @Override
    public void bindValues(Blog item) {

        // The tag is refreshed on every bind, so a recycled view reports the blog it now shows
        // rather than an earlier one.
        btnUnsubscribe.setTag(item);

        tvBlogName.setText(item.getName());
        tvBlogUrl.setText(item.getUrl());

        imageLoader.displayImage(item.getUser().getAvatarUrl(), ivAvatar);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.unsubscribe_blog_btn:
                actionsListener.onUnsubscribeBlog((Blog) v.getTag());
                break;
            default:
                break;
        }
    }
}
