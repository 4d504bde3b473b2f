/*
 * Checked throwable carrying only a message, because it extends Throwable directly.
 */
package cn.gov.obdavio.ns.wz.global.exception;

public class FaceSizeException extends Throwable {

    public FaceSizeException(String message) {
        super(message);
    }
}
