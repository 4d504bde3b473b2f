/*
 * Exception that carries an integer code with its message. The code stays at -1 unless the
 * two-argument constructor sets it.
 */
package cn.gov.obdavio.ns.wz.check;

public class WzFutureResult extends Exception {
    private int errorCode = -1;

    public WzFutureResult( String message ) {
        super( message );
    }

    public int getCode() {
        return errorCode;
    }

    public WzFutureResult( int errorCode, String message ) {
        super( message );
        this.errorCode = errorCode;
    }
}
