/*
 * Static helpers for RxJava 2. createFlowable and createObservable wrap one value in a source that
 * emits it once and then completes on each subscription. rxSchedulerHelper returns a transformer
 * for compose() that runs subscription on the io scheduler and delivers results on the Android
 * main thread. The helpers keep no state, so each call returns an independent object.
 */
package mellario.com.digitalclockdomo.http;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Description  通用rx帮助类
 */
public class RxHelper {

    /**
     * 生成Flowable
     */
    public static <T> Flowable<T> createFlowable(final T t) {
        // BUFFER keeps the value queued while the subscriber has requested nothing yet, so it
        // arrives once demand comes instead of being dropped or raising
        // MissingBackpressureException.
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> subscriber) throws Exception {
                try {
                    // A null t ends in onError with a NullPointerException rather than an item,
                    // because RxJava 2 does not allow null values.
                    subscriber.onNext(t);
                    subscriber.onComplete();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 生成Observable
     */
    public static <T> Observable<T> createObservable(final T t) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> subscriber) throws Exception {
                try {
                    subscriber.onNext(t);
                    subscriber.onComplete();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }


    /**
     * 统一线程处理
     *
     * @param <T> 指定的泛型类型
     */
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {    //compose简化线程
        // A new transformer per call keeps T bound at each use site, as in
        // .compose(RxHelper.<Foo>rxSchedulerHelper()).
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                // Subscription happens on Schedulers.io(), and results arrive on the Android main
                // thread, so subscribers may update views directly.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }


}
