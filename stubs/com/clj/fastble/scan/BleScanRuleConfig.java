// Stand-in for FastBle 2.x com.clj.fastble.scan.BleScanRuleConfig: scan timeout, name filter and
// the autoConnect flag used when connecting.
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    public static final long DEFAULT_SCAN_TIME = 10000;

    private long scanTimeOut = DEFAULT_SCAN_TIME;
    private boolean autoConnect;
    private boolean fuzzyName;
    private String[] deviceNames;

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    /** True when the name passes the filter; no filter passes every device. */
    public boolean matchesName(String name) {
        if (deviceNames == null || deviceNames.length == 0) {
            return true;
        }
        if (name == null) {
            return false;
        }
        for (String wanted : deviceNames) {
            if (wanted == null) {
                continue;
            }
            if (fuzzyName ? name.contains(wanted) : name.equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This stub's builder has no service UUID or MAC filters, which the library's builder offers.
     */
    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.fuzzyName = fuzzy;
            config.deviceNames = names;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
