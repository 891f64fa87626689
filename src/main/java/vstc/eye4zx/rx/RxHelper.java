/*
 * Wraps RxJava 1 scheduling. The static run methods subscribe a given subscriber to an Observable
 * whose OnSubscribe always executes on a new thread; they differ only in the scheduler that
 * delivers the results. The singleton from L() adds onTimer and fori, which build their own
 * subscriber and pass it back through RxCall.handler so the caller can hold it.
 */
package vstc.eye4zx.rx;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import vstc.eye4zx.bean.results.MsgCenterDeatilsBean;

public class RxHelper {

    RxHelper() {

    }

    public static RxHelper L() {
        return RxHelperHolder.helper;
    }


    /**
     * The holder class loads on the first L() call, so the single instance is created lazily
     * without explicit locking.
     */
    private static class RxHelperHolder {
        private static RxHelper helper = new RxHelper();
    }

    public static <T> RxSubscriber<T> run(Observable.OnSubscribe<T> onSubscribe, RxSubscriber<T> rxSubscriber) {
        // Returns the same subscriber it was given. Results reach it on the Android main thread;
        // the variants below change only that scheduler.
        Observable.create(onSubscribe)
                .subscribeOn(Schedulers.newThread())  //onSubscribe执行的线程
                .observeOn(AndroidSchedulers.mainThread())    //回调执行的线程
                .subscribe(rxSubscriber);
        return rxSubscriber;
    }

    public static <T> RxSubscriber<T> runBackGround(Observable.OnSubscribe<T> onSubscribe, RxSubscriber<T> rxSubscriber) {
        Observable.create(onSubscribe)
                .subscribeOn(Schedulers.newThread())  //onSubscribe执行的线程
                .observeOn(Schedulers.newThread())    //回调执行的线程
                .subscribe(rxSubscriber);
        return rxSubscriber;
    }

    public static <T> RxSubscriber<T> runIo(Observable.OnSubscribe<T> onSubscribe, RxSubscriber<T> rxSubscriber) {
        Observable.create(onSubscribe)
                .subscribeOn(Schedulers.newThread())  //onSubscribe执行的线程
                .observeOn(Schedulers.io())    //回调执行的线程
                .subscribe(rxSubscriber);
        return rxSubscriber;
    }

    public static <T> RxSubscriber<T> runComputation(Observable.OnSubscribe<T> onSubscribe, RxSubscriber<T> rxSubscriber) {
        Observable.create(onSubscribe)
                .subscribeOn(Schedulers.newThread())  //onSubscribe执行的线程
                .observeOn(Schedulers.computation())    //回调执行的线程
                .subscribe(rxSubscriber);
        return rxSubscriber;
    }

    public interface RxCall<T> {
        void onCall(T val);

        void handler(Subscriber subscriber);
    }

    public void onTimer(long time, final RxCall<Long> rxCall) {
        final Subscriber subscriber = new Subscriber<Long>() {

            @Override
            public void onNext(Long value) {
                rxCall.onCall(value);
            }


            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        // interval emits 0, 1, 2, … every time milliseconds, the first after one full period, on
        // RxJava's computation scheduler. It never completes, so the subscriber given to handler
        // has to be unsubscribed to stop it.
        Observable.interval(time, TimeUnit.MILLISECONDS)
                .subscribe(subscriber);
        rxCall.handler(subscriber);
    }

    public void fori(int start, int count, final RxCall<Integer> rxCall) {

        final Subscriber subscriber = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors are rethrown as a RuntimeException instead of being ignored.
                throw new RuntimeException(e);
            }

            @Override
            public void onNext(Integer value) {
                rxCall.onCall(value);
            }
        };

        // range emits synchronously on the calling thread. For example, start 3 and count 2
        // deliver 3 then 4 to onCall, and handler runs only after every value is delivered.
        Observable.range(start, count)
                .subscribe(subscriber);

        rxCall.handler(subscriber);

    }


    public void test() {

        // Subscribes to RxBus for MsgCenterDeatilsBean events, posts one such event, then
        // unsubscribes, showing the order of those three calls.
        Subscription subscription = RxBus.getIns().toObservable(MsgCenterDeatilsBean.class).subscribe(new Action1<MsgCenterDeatilsBean>() {
            @Override
            public void call(MsgCenterDeatilsBean bean) {

            }
        });
        RxBus.getIns().post(new MsgCenterDeatilsBean("", "", "", "", "", "", "", ""));
        subscription.unsubscribe();

    }
}
