/*
 * Parameterless callback signalling only whether an operation succeeded or failed.
 */
package cn.gov.obdavio.ns.wz.network.callback;

public interface SuccOrFailInterface {
    public void onFail();

    public void onSucc();
}
