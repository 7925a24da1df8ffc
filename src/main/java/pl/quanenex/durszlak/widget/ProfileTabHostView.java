/*
 * Inflates a two-tab profile bar and keeps one tab view selected. Each tab sends its click to this
 * view's onClick. onClick passes the click to the stored listener and then marks that tab
 * selected. selectFirstTab follows the same path with a synthetic view that carries the first
 * tab's id.
 */
package pl.quanenex.durszlak.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import pl.quanenex.durszlak.R;

public class ProfileTabHostView extends FrameLayout implements View.OnClickListener {

	private static final int[] tabsId = new int[] {
		R.id.tab_about_app,
		R.id.tab_blogs
	};

	private int selectedTabId;
	private View.OnClickListener clickListener;

	public ProfileTabHostView(Context context) {
		super(context);
		init(context);
	}

	public ProfileTabHostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProfileTabHostView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.tab_host_profile, this);
		registerTabs();
	}

	private void registerTabs() {
		for (int id : tabsId) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * Not passed to super, so the listener gets tab clicks instead of clicks on the frame itself.
	 * Only one listener is kept, and a later call replaces it.
	 */
	@Override public void setOnClickListener(View.OnClickListener l) {
		this.clickListener = l;
	}

	public void selectFirstTab() {
		View v = new View(getContext());
		v.setId(tabsId[0]);
		onClick(v);
	}

	@Override
	public void onClick(View view) {
		if (clickListener != null) {
			clickListener.onClick(view);
		}

		switch (view.getId()) {
			case R.id.tab_about_app:
				selectTabView(R.id.tab_about_app);
				break;

			case R.id.tab_blogs:
				selectTabView(R.id.tab_blogs);
				break;
		}
	}

	public void selectTabView(int tabId) {
		// selectedTabId starts at 0, so the first call with a tab id reaches the loop. A repeat
		// call for the current tab leaves the views as they are.
		if (tabId == -1 || tabId == selectedTabId) {
			return;
		}

		selectedTabId = tabId;
		for (int id : tabsId) {
			(findViewById(id)).setSelected(selectedTabId == id);
		}
	}
}
