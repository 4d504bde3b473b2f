/*
 * Deprecated holder of private static references to dialogs: seven MyAlertDialog slots and one
 * MyConfirmDialog slot, with no methods that set or read them.
 */
package app.util;

import cn.gov.obdavio.ns.wz.widget.dialog.MyAlertDialog;
import cn.gov.obdavio.ns.wz.widget.dialog.MyConfirmDialog;

/**
 * Description:弹出框的引用（已弃用）
 */
@Deprecated
public class DialogRegistry {
    private static MyAlertDialog firstAlertDialog;
    private static MyAlertDialog secondAlertDialog;
    private static MyAlertDialog thirdAlertDialog;
    private static MyAlertDialog fourthAlertDialog;
    private static MyAlertDialog fifthAlertDialog;
    private static MyConfirmDialog confirmDialog;
    private static MyAlertDialog sixthAlertDialog;
    private static MyAlertDialog seventhAlertDialog;

}
