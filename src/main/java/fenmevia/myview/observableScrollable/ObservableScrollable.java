package fenmevia.myview.observableScrollable;

/**
 * Implemented by scrollable views that report scroll changes to a callback.
 */
public interface ObservableScrollable {
    /**
     * Set a callback to listen changes.
     *
     * @param callback
     */
    void setOnScrollChangedCallback(final OnScrollChangedCallback callback);
}
