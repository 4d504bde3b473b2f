/*
 * Reports a request's outcome as typed success data or an exception.
 */
package cn.gov.obdavio.ns.wz.network.callback;

public abstract class NetworkCallback<V> {

    public abstract void onSucc(V data, int id);

    public abstract void onFail(Exception e, int id);
}
