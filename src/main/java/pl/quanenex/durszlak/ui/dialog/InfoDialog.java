/*
 * Shows a full-screen message with an ok icon, and a tap anywhere dismisses it. When a recipe is
 * passed to show, registerViews also reveals an activity row. The row holds a follow prompt built
 * from the blog's name, a follow button that is hidden for a blog already subscribed, and a share
 * button. onClick acts on the pressed button and then dismisses in every case. Following marks the
 * blog as subscribed locally, starts SubscribeTask, opens a second InfoDialog to confirm it and
 * sends an analytics event.
 */
package pl.quanenex.durszlak.ui.dialog;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.quanenex.commons.model.dialog.FullScreenDialog;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.blog.async.SubscribeTask;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;

/**
 * Message over the whole screen, closed by a tap. Given a recipe, it also offers to follow the
 * recipe's blog (unless followed already) and to share the recipe.
 */
public class InfoDialog extends FullScreenDialog implements View.OnClickListener {

    /**
     * Set by show before the fragment is added and read once the views are built.
     */
    private CharSequence message;
    private Recipe recipe;

    public static InfoDialog newInstance() {
        return new InfoDialog();
    }

    public void show(FragmentManager fm, CharSequence message) {
        show(fm, message, null);
    }

    public void show(FragmentManager fm, CharSequence message, Recipe recipe) {
        this.message = message;
        this.recipe = recipe;
        super.show(fm, "");
    }

    @Override
    protected int getDialogLayout() {
        return R.layout.dialog_info_layout;
    }

    @Override
    protected void registerViews(View dialogContent) {
        // The whole content is clickable, so a tap on the background also reaches onClick and
        // closes the dialog.
        dialogContent.setOnClickListener(this);
        ((TextView) dialogContent.findViewById(R.id.tv_message)).setText(message);
        ImageView ivIcon = (ImageView) dialogContent.findViewById(R.id.iv_icon);
        ivIcon.setImageResource(R.drawable.ic_ok);
        ivIcon.setVisibility(View.VISIBLE);

        if (recipe != null) {
            Blog blog = recipe.getBlog();
            dialogContent.findViewById(R.id.user_activity_container).setVisibility(View.VISIBLE);
            ((TextView) dialogContent.findViewById(R.id.follow_tv)).setText(MsgProvider.followBlog(blog.getName()));
            View followButton = dialogContent.findViewById(R.id.follow_btn);
            // isSubscribed may be null; only an explicit true hides the follow button.
            followButton.setVisibility(Boolean.TRUE.equals(blog.isSubscribed()) ? View.GONE : View.VISIBLE);
            followButton.setOnClickListener(this);
            dialogContent.findViewById(R.id.share_btn).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Background taps match no case and go straight to dismiss. Follow and share can only
        // arrive when a recipe was given, because their listeners are attached only then.
        switch (v.getId()) {
            case R.id.follow_btn:
                followBlog(recipe.getBlog());
                break;
            case R.id.share_btn:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, recipe.getUrl());
                sendIntent.setType("text/plain");
                // Hands the recipe's URL as plain text to an app that handles ACTION_SEND.
                startActivity(sendIntent);
                break;
        }
        dismiss();
    }

    private void followBlog(Blog blog) {
        // The subscribed flag is set locally before the request is made.
        blog.setSubscribed(true);
        new SubscribeTask(getActivity(), blog).executeXplat();
        // The confirmation is opened through the same fragment manager, right before onClick
        // dismisses this dialog.
        InfoDialog.newInstance().show(getFragmentManager(), MsgProvider.subscribeBlog(getActivity(), blog));
        DurszlakTracker.sendEventToGoogleAnalitics("blog", "subscribed", "info-dialog", blog.getId());
    }
}
