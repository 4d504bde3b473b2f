/*
 * Base for police screens that keep watching location providers rather than taking one reading,
 * and copy each location update into the shared LocationHolder.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.global;

import app.police.examine.LocationHolder;
import app.ui.base.BasePresenter;

import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;

public abstract class PoliceBaseActivity<C extends BasePresenter> extends BaseMvpActivity<C> {

    @Override
    public boolean shouldWatchProviders() {
        return true;
    }

    @Override
    public boolean isOnceMode() {
        return false;
    }

    @Override
    public void onLocationUpdated(final double lat, final double lng) {
        super.onLocationUpdated(lat, lng);
        LocationHolder.setLocation(lat, lng);
    }

    /**
     * stopLocation2 runs after the base onStart on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        stopLocation2();
    }
}
