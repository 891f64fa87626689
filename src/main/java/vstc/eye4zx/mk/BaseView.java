/*
 * Generic view contract whose only member attaches a presenter of type T.
 */
package vstc.eye4zx.mk;

/**
 * View 基类
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
