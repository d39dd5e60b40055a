/*
 * Stand-in for the pull-to-refresh library (a customised handmark PullToRefresh, not served here):
 * the listener interfaces PullToRefreshListView reports to. Written from the app's callers.
 */
package handmark.pulltorefresh.library;

public interface PullToRefreshBase {

    /** Called once when the user pulls the list down past the threshold and lets go. */
    interface OnRefreshListener {
        void onRefresh();
    }

    /** Called when the last item of the list comes into view. */
    interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }
}
