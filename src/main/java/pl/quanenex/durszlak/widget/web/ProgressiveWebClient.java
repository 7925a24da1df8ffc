/*
 * Web client that lets the first page load, then stops the progress bar and blocks further link
 * navigation. It also hides the keyboard on touch and slides a header together with the web view
 * when a scroll is released. clickBlock stays false until onPageFinished. Until then
 * shouldOverrideUrlLoading lets the WebView load URLs, and afterwards it cancels them.
 */
package pl.quanenex.durszlak.widget.web;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import pl.quanenex.commons.util.KeyboardUtil;

public class ProgressiveWebClient extends WebViewClient implements View.OnTouchListener, ObservableScrollViewCallbacks {

	private boolean clickBlock = false;
	private Context context;
	private WebView webView;
	private View header;
	private SmoothProgressBar progressBar;

	public ProgressiveWebClient(
			Context context, WebView webView, View header, SmoothProgressBar progressBar) {
		this.context = context;
		this.webView = webView;
		this.header = header;
		this.progressBar = progressBar;
	}

	@Override public boolean onTouch(View v, MotionEvent event) {
		KeyboardUtil.hide(context, v);
		// Returning false leaves the touch for the view to handle normally.
		return false;
	}

	@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return clickBlock;
	}

	@Override public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		progressBar.progressiveStop();
		clickBlock = true;
	}

	@Override public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
	}

	@Override public void onDownMotionEvent() {
	}

	@Override public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		float headerTranslationY = ViewHelper.getTranslationY(header);
		// Half the header height is the slide distance. For a 101-pixel header, integer division
		// gives 50, so the header moves to -50 going up and the web view to 100 going down.
		int toolbarHeight = header.getHeight() / 2;

		if (scrollState == ScrollState.UP) {
			// Already collapsed, so no animation starts. The cancel calls below stop any running
			// slide before the new one begins.
			if (headerTranslationY == -toolbarHeight) {
				return;
			}
			ViewPropertyAnimator.animate(webView).cancel();
			ViewPropertyAnimator.animate(webView).translationY(0).setDuration(200).start();
			ViewPropertyAnimator.animate(header).cancel();
			ViewPropertyAnimator.animate(header).translationY(-toolbarHeight).setDuration(200).start();

		} else if (scrollState == ScrollState.DOWN) {
			if (headerTranslationY == 0) {
				return;
			}
			ViewPropertyAnimator.animate(webView).cancel();
			ViewPropertyAnimator.animate(webView).translationY(toolbarHeight * 2).setDuration(200).start();
			ViewPropertyAnimator.animate(header).cancel();
			ViewPropertyAnimator.animate(header).translationY(0).setDuration(200).start();
		}
	}
}
