/*
 * Checks that the badge introduction, opened from the CTID chooser, sends its buy button to the
 * shop app as a VIEW intent once that app's package is installed.
 */
package cn.gov.obdavio.ns.wz.ctid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.badge.BadgeIntroduceActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;

/** Learn about the badge and go to the shop. */
public class BadgeIntroduceTest extends AppTest {

    /** With the Taobao app on the phone, "details and buy" opens the badge's item in it. */
    @Test
    public void buyOpensTheShopItemInTaobao() {
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // A bare PackageInfo under that package name is enough for the package manager to list the
        // app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);

        Activity choose = Ctid.chooser();
        Screens.click(choose, R.id.tv_badge_introduce);
        Activity intro = Screens.next();
        assertTrue(intro instanceof BadgeIntroduceActivity);

        Screens.click(intro, R.id.get_detail_and_buy_button);
        // The click's intent is the next one the application started; only its action and data are
        // checked.
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("taobao://item.taobao.com/item.htm?id=563492480599", shop.getDataString());
    }
}
