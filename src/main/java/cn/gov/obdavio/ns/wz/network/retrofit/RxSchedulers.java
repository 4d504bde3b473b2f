/*
 * Gives a transformer that runs upstream work on the IO scheduler and delivers results on the
 * Android main thread.
 */
package cn.gov.obdavio.ns.wz.network.retrofit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
    public static <T> ObservableTransformer<T, T> io_main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {

                // cache() starts the upstream on the first subscription and replays its items to
                // later subscribers, so a call is not repeated for them.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).cache();
            }
        };
    }

}
