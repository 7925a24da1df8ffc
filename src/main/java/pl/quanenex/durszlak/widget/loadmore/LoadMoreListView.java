/*
 * List with pinned sections that asks a listener for the next page once the user scrolls to the
 * last row. A hidden footer shows the loading state. isLoading blocks repeat requests until
 * setHasMoreItems or setLoading clears it. hasMoreItems starts false, so no request fires until
 * showLoadingFooter or setHasMoreItems(true) turns it on. Flings also pause the shared image
 * loader, and it resumes when scrolling goes idle.
 */
package pl.quanenex.durszlak.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dev.dworks.libs.astickyheader.ui.PinnedSectionListView;

import pl.quanenex.durszlak.R;

public class LoadMoreListView extends PinnedSectionListView implements AbsListView.OnScrollListener {

	private View loadingFooterView;
	private OnLoadMoreListener loadMoreListener;
	private ImageLoader imageLoader;
	private boolean isLoading;
	private boolean hasMoreItems;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		imageLoader = ImageLoader.getInstance();
		isLoading = false;
		// The footer is added as a non-selectable row and hidden at once. createFooter must run
		// before hideLoadingFooter because it sets loadingFooterView.
		addFooterView(createFooter(), null, false);
		hideLoadingFooter();
		setOnScrollListener(this);
	}

	private View createFooter() {
		LoadingFooter footer = new LoadingFooter(getContext());
		loadingFooterView = footer.findViewById(R.id.load_more_footer);
		return footer;
	}

	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	@Override public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case SCROLL_STATE_IDLE:
				imageLoader.resume();
				break;

			case SCROLL_STATE_FLING:
				// pause image loading while flinging
				imageLoader.pause();
				break;
		}
	}

	@Override public void onScroll(AbsListView view,
	                               int firstVisibleItem,
	                               int visibleItemCount,
	                               int totalItemCount) {
		if (totalItemCount > 0) {
			int lastVisibleItem = firstVisibleItem + visibleItemCount;
			if (!isLoading && hasMoreItems) {
				// The totals include the footer row. For example, first 10 plus 5 visible gives
				// 15, which equals a total of 15 and triggers a load.
				if (lastVisibleItem == totalItemCount) {
					loadMoreData();
				}
			}
		}
	}

	private void loadMoreData() {
		if (loadMoreListener != null) {
			// Set before the callback so scroll events during the load do not request again. With
			// no listener the flag stays false.
			isLoading = true;
			loadMoreListener.onLoadMore();
		}
	}

	public void showLoadingFooter() {
		hasMoreItems = true;
		loadingFooterView.setVisibility(VISIBLE);
	}

	public void hideLoadingFooter() {
		loadingFooterView.setVisibility(GONE);
	}

	public void setHasMoreItems(boolean hasMoreItems) {
		this.hasMoreItems = hasMoreItems;
		if (!hasMoreItems) {
			hideLoadingFooter();
		}
		isLoading = false;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}
}
