package cn.gov.obdavio.ns.wz.network.retrofit;

import app.util.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

/**
 * @Description :    网络请求重试，遇到断开、超时等网络异常时不重试，直接抛出
 */

public class RetryWhenTransaction implements Function<Observable<? extends Throwable>, Observable<?>> {
    /**
     * 延迟多久重新请求
     */
    private long delay = 500;

    /**
     * Delay before each retry, in milliseconds.
     */
    public RetryWhenTransaction(long delay) {
        this.delay = delay;
    }

    public RetryWhenTransaction() {
    }

    @Override
    public Observable<?> apply(@NonNull Observable<? extends Throwable> observable) throws Exception {
        // Pairing each error with range(1, 3) allows at most three retries. Once the range is used
        // up, the handler completes instead of passing the error on.
        return observable.zipWith(Observable.range(1, 3), new BiFunction<Throwable, Integer, Throwable>() {
            @Override
            public Throwable apply(@NonNull Throwable throwable, @NonNull Integer integer) throws Exception {
                return throwable;
            }
        }).flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(@NonNull Throwable throwable) throws Exception {

                throwable.printStackTrace();

                // These HTTP, I/O-interrupt, TLS-handshake, connect and timeout errors are passed
                // on at once, with no retry.
                if (throwable instanceof HttpException ||
                        throwable instanceof InterruptedIOException ||
                        throwable instanceof SSLHandshakeException ||
                        throwable instanceof ConnectException ||
                        throwable instanceof SocketTimeoutException) {
                    return Observable.error(throwable);
                }
                Logger.log("再次进行网络请求......");
                // Any other error retries after delay ms, 500 by default.
                return Observable.timer(delay, TimeUnit.MILLISECONDS);
            }
        });
    }

}
