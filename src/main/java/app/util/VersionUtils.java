/*
 * Returns fixed version strings and a list of label and value rows describing the build for an
 * ItemDialog. Only getControlVersion reads a value at run time, from VersionControl.
 */
package app.util;

import cn.gov.obdavio.ns.wz.widget.dialog.ItemDialog;

import com.bluetooth.entity.VersionControl;

public class VersionUtils {

    /**
     * 控制 版本
     */
    public static String getControlVersion() {
        // Builds a String from the value that VersionControl returns.
        return new String(new VersionControl().getKongJianBanBen());
    }


    public static String getAppVersion() {
        // Hard-coded; it is not read from the package manifest.
        return "5.1.6.20211115";
    }


    public static ItemDialog.ItemRow[] getBuildInfo() {
        // Rows appear in this order, and every value is a constant written here rather than read
        // from the build.
        return new ItemDialog.ItemRow[]{
                new ItemDialog.ItemRow("BuildType:", "release"),
                new ItemDialog.ItemRow("VsCode:", String.valueOf(128)),
                new ItemDialog.ItemRow("VsName:", "4.2.8"),
                new ItemDialog.ItemRow("BuildTime:", "2022/12/01 13:49:50"),
                new ItemDialog.ItemRow("Host:", "https://auth.service.example/api/v2/"),
                new ItemDialog.ItemRow("TorveTor:", "https://term.vendor.example/"),
        };
    }
}
