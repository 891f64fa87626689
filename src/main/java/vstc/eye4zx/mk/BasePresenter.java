package vstc.eye4zx.mk;

/**
 * Presenter基类
 */
public interface BasePresenter {
}
