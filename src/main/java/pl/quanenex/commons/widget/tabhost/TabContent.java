/*
 * Hands a TabHost the same prepared view for every tab tag it asks about.
 */
package pl.quanenex.commons.widget.tabhost;

import android.view.View;
import android.widget.TabHost;

public class TabContent implements TabHost.TabContentFactory {

	private View content;
	
	public TabContent(View content) {
		this.content = content;
	}
	
	@Override
	public View createTabContent(String tag) {
		return content;
	}

}
