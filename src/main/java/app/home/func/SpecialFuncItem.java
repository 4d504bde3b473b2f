/*
 * Feature entry with an unread-message flag that stays false until set. The adapter gives it the
 * special view type and shows its indicator from this flag.
 */
package app.home.func;

import android.view.View;

/**
 * 功能模块项目，相对于HomeFuncItem来说，添加了hasMessage变量，用来提示有没有未读消息
 */
public class SpecialFuncItem extends HomeFuncItem {

    private boolean hasMessage;

    public SpecialFuncItem(int titleRes, int iconRes, View.OnClickListener clickListener) {
        super(titleRes, iconRes, clickListener);
    }

    public boolean getHasMessage() {
        return hasMessage;
    }

    public void setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
    }
}
