/*
 * Operations a paged list widget offers its owner: attaching an adapter and listeners, reporting
 * each page load's outcome, and clearing the loaded data.
 */
package pl.quanenex.durszlak.widget.loadmore;

import android.widget.AdapterView;

import java.util.List;

import pl.quanenex.commons.widget.adapter.RefreshableBaseListAdapter;

public interface LoadMoreable {

	void setAdapter(RefreshableBaseListAdapter adapter);
	void setLoadMoreListener(OnLoadMoreListener loadMoreListener);
	void setOnItemClickListener(AdapterView.OnItemClickListener listener);
	void setHasMoreItems(boolean hasMoreItems);
	boolean isLoading();
	void onFinishLoading(boolean hasMoreItems, List<? extends Object> newItems);
	void onFailureLoading();
	void clearData();
}
