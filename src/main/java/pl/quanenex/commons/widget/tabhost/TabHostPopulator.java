/*
 * Adds tabs to a TabHost with a shared look. The setters store resource ids for height, text
 * colour, text size and background; newTab then builds a Tab with those values and registers it
 * with a content view. The setters have to be called before newTab, since each tab reads the
 * values when it is created.
 */
package pl.quanenex.commons.widget.tabhost;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

public class TabHostPopulator {
	
	private Context ctx;
	private int tabHeight;
	private int tabTextColor;
	private int tabTextSize;
	private int tabBackground;
	private TabHost tabHost;
	
	public TabHostPopulator(Context ctx, TabHost tabHost) {
		this.ctx = ctx;
		this.tabHost = tabHost;
	}
	
	public void setTabHeight(int heightResId) {
		this.tabHeight = heightResId;
	}
	
	public void setTabTextSize(int textSizeResId) {
		this.tabTextSize = textSizeResId;
	}
	
	public void setTabBackground(int backgroundResId) {
		this.tabBackground = backgroundResId;
	}
	
	public void setTabTextColor(int textColorResId) {
		this.tabTextColor = textColorResId;
	}
	
	/**
	 * The resolved label is both the tab's text and its tag in the TabHost; the int weight is
	 * widened to the float the Tab layout expects.
	 */
	public void newTab(int labelResId, View content, int weight) {
		String label = ctx.getString(labelResId);
		Tab tab = new Tab(ctx, tabHeight, weight)
			.withTextColor(tabTextColor)
			.withBackground(tabBackground)
			.withTextSize(tabTextSize)
			.build(label);
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(label)
			.setIndicator(tab)
			.setContent(new TabContent(content));
		tabHost.addTab(tabSpec);
	}
	
	@SuppressWarnings("unused")
	private Intent createTabIntent(Class<?> clz) {
		Intent intent = new Intent(ctx, clz);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
}
