package authui;

import app.ui.base.BaseView;

public interface AuthBaseView extends BaseView {

    /**
     * 显示最终的注册状态
     *
     * @param registerState
     */
    void showRegisterStatus(String authResult, String niaAuthData,
                            int registerState);

    /**
     * Reports a failure message; AuthActivity shows it through showErrorAlert.
     */
    void onError(String error);
}
