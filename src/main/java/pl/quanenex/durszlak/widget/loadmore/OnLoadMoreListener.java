/*
 * Callback invoked when a list wants its next page of items.
 */
package pl.quanenex.durszlak.widget.loadmore;

public interface OnLoadMoreListener {

	void onLoadMore();
}
