package pl.quanenex.durszlak.widget.web;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The recipe page's WebView, reporting its scrolling to ObservableScrollViewCallbacks.
 */
public class ObservableWebView extends com.github.ksoichiro.android.observablescrollview.ObservableWebView {

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
