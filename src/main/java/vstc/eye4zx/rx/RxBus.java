/*
 * Process-wide event bus. post pushes any object into one publish subject, wrapped so that posts
 * from several threads are delivered one at a time. toObservable filters that stream by class, and
 * subscribers receive only events posted after they subscribe.
 */
package vstc.eye4zx.rx;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    private static class RxBusHolder{
        private static volatile RxBus rxBus = new RxBus();
    }

    public static RxBus getIns(){
        return RxBusHolder.rxBus;
    }

    /**
     * 发布事件
     */
    public void post(Object obj) {
        subject.onNext(obj);
    }

    /**
     * 获取Observable
     */
    public  <T> Observable<T> toObservable(Class<T> mType) {
        return subject.ofType(mType);
    }
}
