/*
 * Presenter base holding its view and collecting Rx subscriptions in a CompositeDisposable created
 * on first use. Both subscribe methods compose RxSchedulers.io_main before subscribing, and the
 * retry variant also adds retryWhen with RetryWhenTransaction. detachView drops the view and
 * disposes every collected subscription.
 */
package app.ui.base;

import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.RetryWhenTransaction;
import cn.gov.obdavio.ns.wz.network.retrofit.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<V extends BaseView> {

    public V view;
    private CompositeDisposable disposables;

    public BasePresenter(V view) {
        this.view = view;
    }


    private void disposeSubscriptions() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public void subscribe(Observable<?> observable, BaseObserver subscriber) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(observable.compose(RxSchedulers.io_main())
                                    .subscribeWith(subscriber));

    }

    public void subscribeWithRetry(Observable<?> observable, BaseObserver subscriber) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(observable.compose(RxSchedulers.io_main())
                                    .retryWhen(new RetryWhenTransaction())
                                    .subscribeWith(subscriber));
    }

    public void detachView() {
        this.view = null;
        // The disposed container stays in place, so RxJava disposes any subscription added to it
        // later right away.
        disposeSubscriptions();
    }
}
