/*
 * Single-method callback receiving a request id and a string result.
 */
package cn.gov.obdavio.ns.wz.network.callback;

public interface NetworkStringCallbackWithoutFail {

    public void onSucc(int id, String s);
}
