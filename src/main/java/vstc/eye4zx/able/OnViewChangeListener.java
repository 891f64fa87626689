/*
 * Single-method listener called when the displayed view changes, with the new index.
 */
package vstc.eye4zx.able;

public interface OnViewChangeListener {
    /**
     * View状态改变，currentIndex以0开始
     * */
    void onViewChange(int currentIndex);
}
