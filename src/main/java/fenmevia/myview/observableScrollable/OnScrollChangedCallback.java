package fenmevia.myview.observableScrollable;

/**
 * Receives scroll positions reported by an ObservableScrollable view.
 */
public interface OnScrollChangedCallback {
    /**
     * Called when the scroll position changes.
     *
     * @param scrollX The left position of the scroll bounds.
     * @param scrollY The top position of the scroll bounds.
     */
    void onScroll(int scrollX, int scrollY);
}
