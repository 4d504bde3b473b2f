// Stand-in for the CloudWalk liveness SDK's failure info (cn.cloudwalk.libproject.entity.ErrorInfo).
package cn.cloudwalk.libproject.entity;

public class ErrorInfo {
    private final int errorCode;

    public ErrorInfo(int errorCode) {
        this.errorCode = errorCode;
    }

    /** One of the CwLiveCode codes. */
    public int getErrorCode() {
        return errorCode;
    }
}
