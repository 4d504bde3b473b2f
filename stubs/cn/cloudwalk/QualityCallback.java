// Stand-in for the CloudWalk OCR SDK's float out-parameter (cn.cloudwalk.QualityCallback).
package cn.cloudwalk;

public class QualityCallback {
    private float value;

    public void setValue(float value) {
        this.value = value;
    }
}
