/*
 * Observer base that ignores completion and logs each error before passing only its message to
 * _onError. An error without a message reaches _onError as null.
 */
package vstc.eye4zx.rx;

import rx.Observer;

import vstc.eye4zx.utils.LogTools;

public abstract class RxObserver<T> implements Observer<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        LogTools.print("RxObserver onError=" + e.getMessage());
       _onError(e.getMessage());
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    public abstract void _onError(String msg);
    public abstract void _onNext(T t);
}
