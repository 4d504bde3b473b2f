/*
 * Checked throwable with just a message, extending Throwable directly rather than Exception.
 */
package cn.gov.obdavio.ns.wz.global.exception;

public class RzmException extends Throwable{

    public RzmException(String message) {
        super(message);
    }
}
