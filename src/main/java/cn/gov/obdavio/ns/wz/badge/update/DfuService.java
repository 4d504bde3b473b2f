/*
 * Runs the Nordic DFU library's update service and makes its notification open
 * UpdateBadgeActivity.
 */
package cn.gov.obdavio.ns.wz.badge.update;

import android.app.Activity;

import androidx.annotation.Nullable;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * 描述: ble升级服务实现类
 */
public class DfuService extends DfuBaseService {
    @Nullable
    @Override
    public Class<? extends Activity> getNotificationTarget() {
        return UpdateBadgeActivity.class;
    }
}
