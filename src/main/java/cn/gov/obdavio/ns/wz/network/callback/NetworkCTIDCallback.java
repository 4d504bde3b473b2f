/*
 * Reports a request's outcome as success, failure with a return code, or network exception.
 */
package cn.gov.obdavio.ns.wz.network.callback;

public abstract class NetworkCTIDCallback<V> {

    public abstract void onSucc(V data, int id);

    public abstract void onFail(V data, int retCode, int id);

    public abstract void onNetError(Exception e, int id);
}
