/*
 * Scroll listener that pauses the shared image loader while a list is flung and resumes it once
 * scrolling stops. Image loads do not compete with fast scrolling, and images queued during the
 * fling load when the list settles.
 */
package pl.quanenex.durszlak.widget;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import pl.quanenex.commons.util.uil.CacheUtils;

public class PauseImageLoaderByScroll implements AbsListView.OnScrollListener {

    private ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    /**
     * With these fixed flags a finger drag keeps loading images and only a fling pauses them.
     */
    public PauseImageLoaderByScroll() {
        this.imageLoader = ImageLoader.getInstance();
        this.pauseOnFling = true;
        this.pauseOnScroll = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Idle resumes the loader in every case, including after a touch scroll that did not
            // pause it.
            case OnScrollListener.SCROLL_STATE_IDLE:
                this.imageLoader.resume();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if(this.pauseOnScroll) {
                    this.imageLoader.pause();
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                // A fling pauses the loader until the next idle state.
                if(this.pauseOnFling) {
                    this.imageLoader.pause();
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    private void pause(ViewGroup recipeContainer, boolean pause) {
        int size = recipeContainer.getChildCount();
        for(int i = 0; i<size; i++) {
            ImageView tmpView = (ImageView)recipeContainer.getChildAt(i).findViewById(0);
            if(tmpView != null) {
                String uri = (String)tmpView.getTag();
                if (pause && !CacheUtils.findInCache(uri)) {
                    imageLoader.cancelDisplayTask(tmpView);
                } else {
                    if (tmpView.getDrawable() == null) {
                        pl.quanenex.commons.util.uil.ImageLoader.getInstance().displayImage(uri, tmpView);
                    }
                }
            }
        }
    }
}
