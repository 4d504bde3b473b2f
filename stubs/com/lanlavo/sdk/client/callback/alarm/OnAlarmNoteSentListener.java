// Stand-in for the Lanlavo printer SDK's alarm note result listener (com.lanlavo.sdk.client.callback.alarm.OnAlarmNoteSentListener).
package com.lanlavo.sdk.client.callback.alarm;

public interface OnAlarmNoteSentListener {
    /** 1 sent, 0 not sent. */
    void onAlarmNoteSent(int status);
}
