package app.ctid.socket;

import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.GetCtidResResp;

import app.ui.base.BaseView;

/**
 * The presenter calls hideLoading before showCtidFailure and showStepError, but not before
 * showCtidResult.
 */
public interface CtidSocketView extends BaseView {
    /**
     * 处理出错
     *
     * @param message 错误信息
     */
    void showStepError(String message);

    /**
     * Called on FirstConn when not logged in, or when the portrait request returns an empty
     * portrait.
     */
    void showAuthRequired();

    /**
     * 展示采集结果失败信息
     *
     * @param msg 详细错误信息
     */
    void showCtidFailure(String msg);

    /**
     * 收到Ctid结果
     *
     * @param ctidResResp 结果实体类
     */
    void showCtidResult(GetCtidResResp ctidResResp);

    /**
     * 无手机网络监控
     */
    void showNoNetwork();

    /**
     * 隐藏Loading
     */
    void hideLoading();

    /**
     * 收到短信验证码
     */
    void showSmsCode(String account, String smsCode);

    /**
     * 上传Ctid信息成功
     */
    void showSubmitSuccess();

    /**
     * Socket连接成功
     */
    void onSocketOpened();

    /**
     * 展示证件照
     */
    void showPortrait(String basePic, boolean fromServer);
}
