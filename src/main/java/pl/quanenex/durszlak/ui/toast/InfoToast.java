/*
 * Shows a message in a translucent full-screen overlay window that fades in, stays for a set time
 * and fades out, optionally with an icon and, for a recipe, share and follow buttons. Callers
 * chain the with and duration setters, then call show, which builds the view, adds it through the
 * window manager and schedules a dismiss message. Tapping the overlay sends that message after 1
 * ms instead. The dismiss message starts the fade-out, and the end of the fade-out animation
 * removes the view from the window manager.
 */
package pl.quanenex.durszlak.ui.toast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import pl.quanenex.commons.animation.AnimationFinishListener;
import pl.quanenex.commons.animation.FadeViewAnimator;
import pl.quanenex.durszlak.DurszlakApp;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.blog.async.SubscribeTask;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.ui.dialog.MsgProvider;

public class InfoToast implements View.OnClickListener, AnimationFinishListener {
    /**
     * Durations are milliseconds passed straight to the dismiss handler as its delay. If no
     * duration setter is called, the field stays 0 and fade-out is scheduled with no delay.
     */
    private static final int SHORT_DURATION_IN_MILIS = 5000;
    private static final int LONG_DURATION_IN_MILIS = 6000;
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, so the toast stays until it is tapped or an hour passes.
     */
    private static final int ONE_HOUR_DURATION = 1000 * 60 * 60;
    private Context context;

    private FrameLayout toastView;
    private FadeViewAnimator viewAnimator;
    private CharSequence message;
    private int duration;
    /**
     * 0, the default, means no icon; createDialogView shows the icon view only for positive ids.
     */
    private int iconRes;

    /**
     * When set, the overlay also shows the share and follow controls.
     */
    private Recipe recipe;
    private Activity activity;

    public InfoToast(Context context) {
        this.context = context;
    }

    public InfoToast withText(int msgRes) {
        this.message = context.getString(msgRes);
        return this;
    }

    public InfoToast withText(CharSequence msg) {
        this.message = msg;
        return this;
    }

    public InfoToast withIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public InfoToast withRecipe(Recipe recipe) {
        this.recipe = recipe;
        return this;
    }

    public InfoToast shortDuration() {
        this.duration = SHORT_DURATION_IN_MILIS;
        return this;
    }

    public InfoToast longDuration() {
        this.duration = LONG_DURATION_IN_MILIS;
        return this;
    }

    public InfoToast oneHourDuration() {
        this.duration = ONE_HOUR_DURATION;
        return this;
    }

    /**
     * createDialogView must run first, because it creates the viewAnimator used for the fade-in.
     * The window is added through the application context's window manager; it is full screen,
     * translucent and not focusable, so key input stays with the window below.
     */
    public void addOverlay(Activity activity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        toastView = createDialogView(activity);

        WindowManager windowManager = (WindowManager) DurszlakApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(toastView, params);

        viewAnimator.fadeIn();
    }

    private FrameLayout createDialogView(Context context) {
        FrameLayout dialogView = new FrameLayout(context);

        View toastRoot = LayoutInflater.from(context).inflate(R.layout.dialog_info_layout, null);
        toastRoot.setBackgroundColor(context.getResources().getColor(R.color.transparent_black_80_pr));
        // A tap anywhere on the toast outside the buttons triggers the early dismiss in onClick.
        toastRoot.setOnClickListener(this);

        TextView tv = (TextView) toastRoot.findViewById(R.id.tv_message);
        tv.setText(message);

        if (iconRes > 0) {
            ImageView imageView = (ImageView) toastRoot.findViewById(R.id.iv_icon);
            imageView.setImageResource(iconRes);
            imageView.setVisibility(View.VISIBLE);
        }

        View activityView = toastRoot.findViewById(R.id.user_activity_container);
        if (recipe != null) {
            activityView.setVisibility(View.VISIBLE);

            View shareButton = toastRoot.findViewById(R.id.share_btn);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShareClick();
                }
            });

            View followButton = toastRoot.findViewById(R.id.follow_btn);
            TextView followText = (TextView) toastRoot.findViewById(R.id.follow_tv);
            CharSequence msg = MsgProvider.followBlog(recipe.getBlog().getName());
            followText.setText(msg);
            // The follow prompt text is set either way, but the button is hidden once the blog is
            // already followed.
            if (recipe.getBlog().isSubscribed()) {
                followButton.setVisibility(View.GONE);
            }
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the activity field at tap time, which holds the activity stored by
                    // show.
                    onFollowClick(activity);
                }
            });
        }

        dialogView.addView(toastRoot);

        // onAnimationFinished matches on the fade-out id given here to know when the view can be
        // removed.
        viewAnimator = new FadeViewAnimator(toastRoot,
                R.anim.fade_in_toast_appear, R.anim.fade_out_toast_disappear);
        viewAnimator.setAnimationFinishListener(this);

        return dialogView;
    }

    @Override
    public void onClick(View v) {
        // The handler exists only after show; forcing a message with a 1 ms delay starts the same
        // fade-out as the timed one.
        if (dismissHandler != null) {
            dismissHandler.forceSendMessage();
        }
    }

    @Override
    public void onAnimationFinished(int id) {
        switch (id) {
            case R.anim.fade_out_toast_disappear:
                // Removal happens only after the fade-out finishes, so the view stays on screen
                // while it animates; the end of the fade-in needs no action.
                if (toastView != null) {
                    WindowManager windowManager = (WindowManager) DurszlakApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(toastView);
                }
                break;
        }
    }

    private DismissHandler dismissHandler;

    /**
     * Call this after the setters: the message, icon, recipe and duration are read while the view
     * is built, and the dismiss is scheduled here.
     */
    public void show(Activity activity) {
        this.activity = activity;

        addOverlay(activity);

        dismissHandler = new DismissHandler();
        dismissHandler.sendMessageDelayed(duration);
    }

    private void onFollowClick(Activity activity) {
        viewAnimator.fadeOut();

        // The blog is marked subscribed locally before the task runs, so repeated taps do not
        // start another subscription.
        if (!recipe.getBlog().isSubscribed()) {
            recipe.getBlog().setSubscribed(true);

            SubscribeTask subscribeTask = new SubscribeTask(activity, recipe.getBlog());
            subscribeTask.executeXplat();

            // The confirmation is a new, separate toast with the short duration, shown over the
            // same activity while this one fades out.
            CharSequence dialogMsg = MsgProvider.subscribeBlog(context, recipe.getBlog());
            new InfoToast(context)
                    .shortDuration()
                    .withText(dialogMsg)
                    .withIcon(R.drawable.ic_ok)
                    .show(activity);

            DurszlakTracker.sendEventToGoogleAnalitics("blog", "subscribed", "info-dialog", recipe.getBlog().getId());
        }
    }

    /**
     * Shares the recipe URL as plain text through the system ACTION_SEND intent, started from the
     * constructor's context.
     */
    private void onShareClick() {
        viewAnimator.fadeOut();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, recipe.getUrl());
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    /**
     * Created in show on the calling thread, so its messages are handled on that thread's looper.
     */
    private class DismissHandler extends Handler {
        /**
         * The message carries no data; only its arrival matters.
         */
        private static final int EMPTY_MESSAGE = 0;

        @Override
        public void handleMessage(Message msg) {
            if (viewAnimator != null) {
                viewAnimator.fadeOut();
            }
        }

        public void sendMessageDelayed(int delay) {
            sendEmptyMessageDelayed(EMPTY_MESSAGE, delay);
        }

        public void forceSendMessage() {
            sendEmptyMessageDelayed(EMPTY_MESSAGE, 1);
        }
    }
}
