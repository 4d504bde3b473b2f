/*
 * Callback whose onFail does nothing, so subclasses implement only onSucc.
 */
package cn.gov.obdavio.ns.wz.network.callback;

public abstract class NetworkCallbackWithoutFail<T> extends NetworkCallback<T> {
    @Override
    public void onFail(Exception e, int id) {
    }
}
