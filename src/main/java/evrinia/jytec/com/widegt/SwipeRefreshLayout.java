/*
 * onLayout finds the first ListView among the children and makes this layout its scroll listener,
 * so both scroll callbacks lead to the one check in onScroll. isLoading works as a latch: the
 * check sets it before calling onLoad, and further scrolling triggers nothing until the host calls
 * setLoading(false) once its page has arrived.
 */
package evrinia.jytec.com.widegt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The support SwipeRefreshLayout plus load-more: when the ListView it holds shows its last item
 * and the list runs past the screen (or, after setLoadNoFull(true), when the user drags a list that
 * fits the screen), OnLoadListener.onLoad runs once until setLoading(false).
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    private boolean canLoad = true, isLoading, loadNoFull, scrolling;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stops once a list is found, so later layouts neither search again nor replace it.
        for (int i = 0; mListView == null && i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                mListView = (ListView) getChildAt(i);
                mListView.setOnScrollListener(this);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scrolling = scrollState != SCROLL_STATE_IDLE;
        // Re-runs the check with the current positions, so a state change alone, such as a drag
        // starting, can trigger a load.
        onScroll(view, view.getFirstVisiblePosition(), view.getChildCount(), view.getCount());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 25 rows and 8 shown from row 17, 17 + 8 >= 25 and 8 < 25, so it loads.
        // With 5 rows all shown, 0 + 5 >= 5 holds but 5 < 5 fails, which leaves only the
        // loadNoFull-and-scrolling branch.
        if (canLoad && !isLoading && !isRefreshing() && mOnLoadListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && (visibleItemCount < totalItemCount || loadNoFull && scrolling)) {
            isLoading = true;
            mOnLoadListener.onLoad();
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setLoadNoFull(boolean loadNoFull) {
        this.loadNoFull = loadNoFull;
    }
}
