package pl.quanenex.commons.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Shows a view with one animation and hides it with another. The view is visible while fading in
 * and becomes GONE when the fade-out ends; the listener gets the finished animation's resource id.
 */
public class FadeViewAnimator {

    private final View view;
    private final int fadeInResId;
    private final int fadeOutResId;
    private AnimationFinishListener animationFinishListener;

    public FadeViewAnimator(View view, int fadeInResId, int fadeOutResId) {
        this.view = view;
        this.fadeInResId = fadeInResId;
        this.fadeOutResId = fadeOutResId;
    }

    public void setAnimationFinishListener(AnimationFinishListener animationFinishListener) {
        this.animationFinishListener = animationFinishListener;
    }

    public void fadeIn() {
        view.setVisibility(View.VISIBLE);
        start(fadeInResId, View.VISIBLE);
    }

    public void fadeOut() {
        start(fadeOutResId, View.GONE);
    }

    /**
     * Drops a running animation without calling the listener.
     */
    public void forceStopAnimation() {
        Animation animation = view.getAnimation();
        if (animation != null) {
            animation.setAnimationListener(null);
        }
        view.clearAnimation();
    }

    private void start(final int animResId, final int visibilityAtEnd) {
        forceStopAnimation();
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), animResId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visibilityAtEnd);
                if (animationFinishListener != null) {
                    animationFinishListener.onAnimationFinished(animResId);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
