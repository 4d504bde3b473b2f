package cn.gov.obdavio.ns.wz.niaauth.entity.event;

/**
 * Description: 软键盘弹出/隐藏回调
 */
public class UpdateKeyboard {
}
