/*
 * ScrollView that passes its new scroll offsets to one OnScrollChangedCallback, set through the
 * ObservableScrollable interface.
 */
package fenmevia.myview.observableScrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时通知回调的 ScrollView。
 */
public class ObservableScrollView extends ScrollView implements ObservableScrollable {
    private OnScrollChangedCallback callback;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // super runs first so ScrollView keeps its own handling; only the new x and y are passed
        // on, and nothing is sent while no callback is set.
        if (callback != null)
            callback.onScroll(l, t);
    }
}
