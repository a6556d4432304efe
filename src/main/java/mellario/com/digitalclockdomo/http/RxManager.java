/*
 * Collects Disposables in one CompositeDisposable so they can all be cancelled together.
 */
package mellario.com.digitalclockdomo.http;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Description  RxJava便利管理类
 */

public class RxManager {
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * 单纯的Observables 和 Subscribers管理
     */
    public void register(Disposable d) {
        mCompositeDisposable.add(d);
    }

    /**
     * After dispose() the container stays closed, and later register calls dispose what they add
     * at once.
     */
    public void unSubscribe() {
        //取消所有正在执行的订阅
        mCompositeDisposable.dispose();
    }

}
