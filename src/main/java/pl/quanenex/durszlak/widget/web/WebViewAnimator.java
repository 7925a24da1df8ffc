/*
 * Shows and hides a header above a web view with XML animations, one at a time. fadeOut plays only
 * while the header is visible, and fadeIn only while it is not. Each clears animationIsFinished
 * until its animation ends. The end listeners set the header's final visibility and report the
 * finished animation's resource id to the optional listener.
 */
package pl.quanenex.durszlak.widget.web;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;

import pl.quanenex.commons.animation.AnimationFinishListener;
import pl.quanenex.durszlak.R;

/** Controller for a specific {@link android.webkit.WebView}.
 *
 *  Currently handles fade in fade out.
 */
public class WebViewAnimator {

	private static final String TAG = WebViewAnimator.class.getSimpleName();

	private final WebView webView;

	private Animation fadeOutAnimation;
	private Animation fadeInAnimation;

	private TranslateAnimation webfadeOutAnimation;
	private TranslateAnimation webfadeInAnimation;

	/**
	 * Starts true so the first fadeOut or fadeIn may run. It is set false when an animation starts
	 * and back to true only in the end listeners, so calls made during an animation are ignored.
	 */
	private boolean animationIsFinished;
	private AnimationFinishListener animationFinishListener;
	private View header;

	public WebViewAnimator(final WebView webView, final View header) {
		this.webView = webView;
		this.header = header;

		animationIsFinished = true;
		Context context = webView.getContext();
		fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.header_web_view_out);
		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(final Animation animation) {
			}

			@Override public void onAnimationRepeat(final Animation animation) {
			}

			@Override public void onAnimationEnd(final Animation animation) {
				animationIsFinished = true;
				// Hidden only after the animation ends, so the header stays on screen while it
				// plays.
				header.setVisibility(View.GONE);
				if (animationFinishListener != null) {
					animationFinishListener.onAnimationFinished(R.anim.header_web_view_out);
				}
			}
		});

		fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.header_web_view_in);
		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override public void onAnimationStart(final Animation animation) {
			}

			@Override public void onAnimationRepeat(final Animation animation) {
			}

			@Override public void onAnimationEnd(final Animation animation) {
				animationIsFinished = true;
				// Set at the end, so until then a fadeOut call is blocked by the flag rather than
				// by the visibility check.
				header.setVisibility(View.VISIBLE);
				if (animationFinishListener != null) {
					animationFinishListener.onAnimationFinished(R.anim.header_web_view_in);
				}
			}
		});
	}

	public void fadeOut() {
		if (animationIsFinished && header.getVisibility() == View.VISIBLE) {
			animationIsFinished = false;
			// fromX, toX, fromY, toY
			webfadeOutAnimation = new TranslateAnimation(0, 0, 0, -header.getHeight());

			webfadeOutAnimation.setDuration(300);
			webfadeOutAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
			header.startAnimation(fadeOutAnimation);

		}
	}

	public void fadeIn() {
		if (animationIsFinished && header.getVisibility() != View.VISIBLE) {
			animationIsFinished = false;

			webfadeInAnimation = new TranslateAnimation(0, 0, 0, header.getHeight());
			webfadeInAnimation.setDuration(300);
			webfadeInAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis());

			header.startAnimation(fadeInAnimation);

		}
	}

	/**
	 * The listener receives R.anim.header_web_view_out or R.anim.header_web_view_in, which tells
	 * it which animation finished. Null disables the callback.
	 */
	public void setAnimationFinishListener(AnimationFinishListener animationFinishListener) {
		this.animationFinishListener = animationFinishListener;
	}

	/**
	 * False while a fade is playing. A new fade call also needs the matching header visibility
	 * before it starts.
	 */
	public boolean animationIsFinished() {
		return animationIsFinished;
	}
}
