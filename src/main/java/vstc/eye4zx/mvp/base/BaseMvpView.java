package vstc.eye4zx.mvp.base;

/**
 * The view side of an MVP screen.
 */
public interface BaseMvpView {
}
