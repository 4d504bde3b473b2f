// Stand-in for the Lanlavo printer SDK's alarm clock entry (com.lanlavo.sdk.printer.model.timer.clock.ClockInfo).

package com.lanlavo.sdk.printer.model.timer.clock;

public class ClockInfo {
    private boolean alarmNoteON;

    public void setAlarmNoteON(boolean alarmNoteON) {
        this.alarmNoteON = alarmNoteON;
    }
}
