/*
 * Callback signalling failure, or success together with a string payload.
 */
package cn.gov.obdavio.ns.wz.network.callback;

public interface SuccOrFailRespInterface {
    public void onFail();

    public void onSucc(String s);
}
