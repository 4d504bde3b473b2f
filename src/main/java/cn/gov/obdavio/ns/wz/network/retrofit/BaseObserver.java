/*
 * Base RxJava observer that shows and hides a loading indicator on the attached view, unwraps
 * Response envelopes before handing data to onSuccess, and turns failures into a NetErrorException
 * for onFailure. onStart shows loading, and onComplete or onError hides it and drops the view
 * reference, so one observer serves one subscription. Login-expired codes seen while logged in are
 * sent to the current activity's expiry prompt instead of onFailure.
 */
package cn.gov.obdavio.ns.wz.network.retrofit;

import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.network.RetCode;

import app.ui.base.ActivityStack;
import app.ui.base.BaseView;
import app.login.LoginState;
import app.util.Logger;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.annotations.NonNull;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

/**
 * 响应解包
 */
@SuppressWarnings("rawtypes")
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    /**
     * Codes for failures built locally rather than reported by the server. TIMEOUT_CODE is used
     * only for TimeoutException, and DEFAULT_CODE for everything else.
     */
    public static final int DEFAULT_CODE = -10000;
    public static final int TIMEOUT_CODE = -10001;

    public BaseView baseView;
    /**
     * When false, both the show in onStart and the hide in onComplete/onError are skipped.
     */
    private boolean loadingEnable = true;

    @SuppressWarnings("unused")
    public BaseObserver() {
    }

    public BaseObserver(BaseView baseView) {
        this.baseView = baseView;
    }

    public BaseObserver(BaseView baseView, boolean loadingEnable) {
        this.baseView = baseView;
        this.loadingEnable = loadingEnable;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (loadingEnable && baseView != null) {
            baseView.showDefaultLoading();
        }

    }

    @Override
    public void onComplete() {
        if (baseView != null && loadingEnable) {
            baseView.hideLoadingDialog();
        }
        // Rx delivers onNext before onComplete, so onSuccess still sees baseView, but anything
        // running after completion sees null.
        baseView = null;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        Logger.debug("onError");
        if (baseView != null && loadingEnable) {
            baseView.hideLoadingDialog();
        }
        // Cleared before the branches below, so onFailure implementations always find baseView
        // null.
        baseView = null;

        if (e instanceof NetErrorException) {
            NetErrorException exception = (NetErrorException) e;
            e.printStackTrace();
            exception.printMsg();
            /*token过期*/
            if ((exception.getRetCode() == RetCode.LoginTokenUnavailable || exception.getRetCode() == 4002)
                    && LoginState.getInstance().isLoggedIn() && ActivityStack.currentActivity() instanceof BaseMvpActivity) {

                ((BaseMvpActivity) ActivityStack.currentActivity()).hideLoadingDialog();
                ((BaseMvpActivity) ActivityStack.currentActivity()).showLoginExpired(null);

            } else {
                // If a subclass's onFailure throws, it is called once more with a generic
                // DEFAULT_CODE error. A throw from that second call is not caught here.
                try {
                    onFailure(exception);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    onFailure(new NetErrorException("数据异常，请稍后重试", DEFAULT_CODE));
                }
            }
        } else {
            int retCode = DEFAULT_CODE;
            String msgString;
            e.printStackTrace();
            // SocketTimeoutException is a subclass of InterruptedIOException, so it must be tested
            // first or it would get the generic network-timeout message.
            if (e instanceof SocketTimeoutException) {

                msgString = "服务器响应超时";
            } else if (e instanceof ConnectException) {
                msgString = "服务器连接超时";
            } else if (e instanceof HttpException) {
                msgString = "网络异常";
            } else if (e instanceof InterruptedIOException) {
                msgString = "网络连接超时";
            } else if (e instanceof TimeoutException) {
                msgString = "加载超时";
                retCode = TIMEOUT_CODE;
            } else if (e instanceof DecodeFailException) {
                msgString = "返回参数解析异常";
            } else {
                msgString = "服务繁忙，请稍后重试";
            }
            NetErrorException errorException = new NetErrorException(msgString, retCode);
            onFailure(errorException);
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public void onNext(@NonNull T t) {

        // A Response item is unwrapped and its data passed on under an unchecked cast. Other items
        // go to onSuccess as they are. In both paths an exception from onSuccess becomes a generic
        // DEFAULT_CODE failure.
        if (t instanceof Response) {
            Response response = (Response) t;
            try {
                Object ret = response.getData();
                onSuccess((T) ret);
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(new NetErrorException("数据异常，请稍后重试", DEFAULT_CODE));
            }
        } else {
            try {
                onSuccess(t);
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(new NetErrorException("数据异常，请稍后重试", DEFAULT_CODE));
            }
        }
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(NetErrorException error);
}
