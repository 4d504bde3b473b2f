/*
 * Describes one home feature entry as a title string resource, a drawable resource shown above the
 * title, and a click listener. All three can be changed through setters, and the adapter in this
 * package reads the title and icon again each time it binds.
 */
package app.home.func;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class HomeFuncItem  {

    @StringRes private int titleRes;
    @DrawableRes private int iconRes;
    private View.OnClickListener clickListener;

    public HomeFuncItem(@StringRes int titleRes, @DrawableRes int iconRes, View.OnClickListener clickListener) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.clickListener = clickListener;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }

    public void setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTitleRes(@StringRes int titleRes) {
        this.titleRes = titleRes;
    }
}
