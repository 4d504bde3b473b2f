// Stand-in for the CloudWalk OCR SDK's engine handle holder (cn.cloudwalk.CardHandle).
package cn.cloudwalk;

public class CardHandle {
    private long handle;

    public long getHandle() {
        return handle;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }
}
