/*
 * Waits for the device's report on an alarm note send. On success it stores the requested note
 * switch in the ClockInfo, then passes the outcome to the caller's listener.
 */
package app.lanlavo.client;

import com.lanlavo.sdk.client.callback.alarm.OnAlarmNoteSentListener;
import com.lanlavo.sdk.client.callback.printer.OnDevDataReceivedListener;
import com.lanlavo.sdk.printer.model.timer.clock.ClockInfo;

import app.util.Logger;

/**
 * 监听闹钟 note 的发送结果。
 * 发送成功时更新闹钟的 AlarmNote 开关状态。
 */
public class AlarmNoteStatusListener extends OnDevDataReceivedListener {

    public final ClockInfo info;
    public final boolean noteOn;
    public final OnAlarmNoteSentListener listener;

    public AlarmNoteStatusListener(LanlavoDeviceClient client, ClockInfo clockInfo, boolean enable, OnAlarmNoteSentListener callback) {
        info = clockInfo;
        noteOn = enable;
        listener = callback;
    }

    @Override
    public void onAlarmNoteSentStatus(boolean ok) {
        Logger.logEvent("isSuccess: " + ok);
        // On failure the clock's switch is left unchanged; a null ClockInfo or a null listener is
        // skipped.
        if (ok) {
            ClockInfo clockInfo = info;
            if (clockInfo != null) {
                clockInfo.setAlarmNoteON(noteOn);
            }
        }
        OnAlarmNoteSentListener callback = listener;
        if (callback != null) {
            // Success is reported as 1 and failure as 0.
            callback.onAlarmNoteSent(ok ? 1 : 0);
        }
    }
}
