package vstc.eye4zx.mvp.base;

/**
 * Holds the view while it is attached; getMvpView is null before attaching and after detaching.
 */
public class BaseMvpPresenter<V extends BaseMvpView> {

    private V mvpView;

    public void attachMvpView(V view) {
        this.mvpView = view;
    }

    public void detachMvpView() {
        this.mvpView = null;
    }

    public V getMvpView() {
        return mvpView;
    }
}
