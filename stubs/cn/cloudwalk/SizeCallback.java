// Stand-in for the CloudWalk OCR SDK's int out-parameter (cn.cloudwalk.SizeCallback).
package cn.cloudwalk;

public class SizeCallback {
    private int value;

    public void setValue(int value) {
        this.value = value;
    }
}
