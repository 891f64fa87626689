package vstc.device.smart.able;

/** The app's vstc.eye4zx.rx.RxOnFinishListenner, under the name the smart screens import. */
public interface RxOnFinishListenner<T> extends vstc.eye4zx.rx.RxOnFinishListenner<T> {
}
