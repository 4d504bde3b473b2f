/*
 * A deprecated title bar that inflates R.layout.navbar into itself, binds its back, more, title
 * and function views, and starts with back and more hidden. Title and function label come from XML
 * attributes. Taps on the function view go to a FunctionClickListener, while taps on more open a
 * drop-down PickerPopupWindow built on first use. The popup holds up to four items with thin lines
 * between them: an auth item when hasTorveTor is set, then update, share and setting. Each item
 * first closes the popup through the static getPopupWindow, then opens an activity, calls
 * performShare, or fires the setting callback's onError.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.login.LoginState;
import callback.ErrorCallback;
import app.wz.ui.picker.PickerPopupWindow;
import app.util.ActivityStackUtils;
import app.util.CommonUtils;
import app.util.DensityUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.badge.update.UpdateBadgeActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidChooseTypeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义导航栏
 */
@Deprecated
public class NavBar extends RelativeLayout {

    /**
     * Kept after the first build so that showPopup can measure it before every show.
     */
    private View popupContentView;
    /**
     * Stays null until the first tap on more builds it.
     */
    private PickerPopupWindow popupWindow;
    /**
     * Only the setting item reads this, calling onError() as a plain trigger. If it is null, that
     * item just closes the popup.
     */
    private ErrorCallback settingListener;
    /**
     * These four public fields are assigned by NavBar_ViewBinding during ButterKnife.bind and are
     * set back to null by unbind.
     */
    @BindView(R.id.navbar_back)
    public RelativeLayout mNavbarBack;
    @BindView(R.id.navbar_more)
    public TextView mNavbarMore;
    @BindView(R.id.navbar_title)
    public TextView mNavbarTitle;
    @BindView(R.id.navbar_function)
    public TextView mNavbarFunction;

    private boolean hasTorveTor = true; // 是否在弹出菜单中显示认证项
    /**
     * While this is null, taps on the function view do nothing.
     */
    private FunctionClickListener functionListener;

    public interface FunctionClickListener {
        void onFunctionClick();
    }

    /**
     * An inner class, so each item holds a reference to its NavBar. The TextView takes its look
     * from the MyPopupwindowItem style through a ContextThemeWrapper and has no layout params
     * until a parent adds it.
     */
    public class MenuItem2 {
        private TextView textView;

        public MenuItem2(Context context, int resId, OnClickListener onClickListener) {
            textView = new TextView(new ContextThemeWrapper(context, R.style.MyPopupwindowItem));
            textView.setText(context.getString(resId));
            if (onClickListener != null)
                textView.setOnClickListener(onClickListener);
        }

        public TextView getView() {
            return textView;
        }
    }

    public NavBar(Context context) {
        this(context, null);
    }

    public NavBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating and binding must come before the attribute reads below, because mNavbarTitle
        // and mNavbarFunction are null until bind runs.
        View.inflate(context, R.layout.navbar, this);
        ButterKnife.bind(this);

        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.NavBar);
        // Attributes are read by position, with index 1 as the title and index 0 as the function
        // label. A missing or empty title keeps the layout's own text, and the function view is
        // only made visible when a label is given.
        String title = attrsArray.getString(1);
        String funcName = attrsArray.getString(0);
        if (!TextUtils.isEmpty(title)) {
            mNavbarTitle.setText(title);
        }
        if (!TextUtils.isEmpty(funcName)) {
            mNavbarFunction.setText(funcName);
            mNavbarFunction.setVisibility(View.VISIBLE);
        }
        // The TypedArray has to be recycled once it has been read.
        attrsArray.recycle();

        // Back and more always start hidden whatever the layout says, so callers must show them
        // explicitly.
        resetButtons();
    }

    private void resetButtons() {
        hideMoreButton();
        hideBackButton();
    }

    @OnClick({R.id.navbar_function, R.id.navbar_more})
    public void onClickedNavMore(View v) {
        // Both ids arrive here through the click listeners set in NavBar_ViewBinding; any other id
        // is ignored.
        switch (v.getId()) {
            case R.id.navbar_function:
                if (functionListener != null) {
                    functionListener.onFunctionClick();
                }
                break;
            case R.id.navbar_more:
                showPopup(v);
                break;
            default:
                break;
        }
    }

    public void setOnFunctionClickListener(FunctionClickListener listener) {
        this.functionListener = listener;
    }

    public void set2SettingListener(ErrorCallback settingListener) {
        this.settingListener = settingListener;
    }

    public String getNavTitle() {
        return mNavbarTitle.getText().toString();
    }

    private void showPopup(View v) {
        // The popup and its items are built once and reused. hasTorveTor therefore only counts if
        // it is set before the first tap on more.
        if (popupWindow == null) {
            final Context context = getContext();
            popupContentView = LayoutInflater.from(getContext()).inflate(R.layout.view_popupwindow, null);
            popupWindow = new PickerPopupWindow(popupContentView, DensityUtils.dp2px(context, 140), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.popStyle);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            LinearLayout contain = (LinearLayout) popupContentView.findViewById(R.id.linear_item_contain);
            populatePopupItems(contain, popupContentView.getContext());
        }

        // The content is measured on every show. xOffset puts the popup's right edge 22dp to the
        // right of the anchor's centre. For example, with an anchor 100px wide, content 420px wide
        // and 22dp = 66px, xOffset = 50 - 420 + 66 = -304, so the right edge lands at anchor left
        // + 116. The y offset of -5 lifts the popup 5px over the anchor's bottom.
        CommonUtils.ViewSize popupSize = CommonUtils.measureView(popupContentView);
        int xOffset = v.getWidth() / 2 - popupSize.getWidth() + DensityUtils.dpToPx(22);

        popupWindow.showAsDropDown(v, xOffset, -5);
    }

    public void dismissPopup() {
        // Does nothing if the popup was never built or is not showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void populatePopupItems(LinearLayout root, final Context context) {

        // Items are gathered first so the loop below can tell which item is first and which is
        // last.
        final List<MenuItem2> items = new ArrayList<>();

        // The auth item comes first, and only when hasTorveTor is true.
        if (isHasTorveTor()) {
            items.add(new MenuItem2(context, R.string.mc_torvetor, new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    getPopupWindow(NavBar.this).dismiss();
                    ActivityStackUtils.startActivity2(NavBar.this.getContext(), CtidChooseTypeActivity.class);
                }
            }));
        }

        items.add(new MenuItem2(context, R.string.popup_item_update, new OnClickListener() {
            @Override
            public void onClick(final View v) {
                getPopupWindow(NavBar.this).dismiss();
                ActivityStackUtils.startActivity2(NavBar.this.getContext(), UpdateBadgeActivity.class);
            }
        }));
        items.add(new MenuItem2(context, R.string.popup_item_share, new OnClickListener() {
            @Override
            public void onClick(final View v) {
                getPopupWindow(NavBar.this).dismiss();
                performShare(NavBar.this);
            }
        }));
        items.add(new MenuItem2(context, R.string.setting, new OnClickListener() {
            @Override
            public void onClick(final View v) {
                getPopupWindow(NavBar.this).dismiss();
                if (NavBar.this.getSettingListener(NavBar.this) != null) {
                    NavBar.this.getSettingListener(NavBar.this).onError();
                }
            }
        }));
        // Each item is added before its params are read, so getLayoutParams returns the
        // LinearLayout params the root assigned; these are edited and set back. The first item
        // gets a 20dp top margin and the rest get 15dp.
        for (int i = 0; i < items.size(); i++) {
            root.addView(items.get(i).getView());

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) items.get(i).getView().getLayoutParams();
            if (i == 0) {
                lp.setMargins(DensityUtils.dp2px(context, 22), DensityUtils.dp2px(context, 20), 0, DensityUtils.dp2px(context, 15));
            } else {
                lp.setMargins(DensityUtils.dp2px(context, 22), DensityUtils.dp2px(context, 15), 0, DensityUtils.dp2px(context, 15));
            }
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            items.get(i).getView().setLayoutParams(lp);

            // A 1dp separator with 10dp side margins follows every item but the last, so four
            // items get three lines.
            if (i != items.size() - 1) {
                ImageView line = new ImageView(context);
                line.setBackground(ContextCompat.getDrawable(context, R.color.fun_mc2));
                root.addView(line);

                lp = (LinearLayout.LayoutParams) line.getLayoutParams();
                lp.setMargins(DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10), 0);
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = DensityUtils.dp2px(context, 1);
                line.setLayoutParams(lp);
            }
        }
    }


    /*========================================= Static Methods ===========================================*/

    public static PickerPopupWindow getPopupWindow(NavBar navbar) {
        // These static accessors let the anonymous item listeners read private state. This one
        // returns null before the popup is first built.
        return navbar.popupWindow;
    }

    public static ErrorCallback getSettingListener(NavBar navBar) {
        return navBar.settingListener;
    }


    private void loadAppIcon() {
        final Resources res = getContext().getResources();
        BitmapFactory.decodeResource(res, R.drawable.ic_app_rect);
    }

    /**
     * 分享菜单项的处理，目前只解码应用图标
     *
     * @param navBar related navbar
     */
    public static void performShare(NavBar navBar) {
        navBar.loadAppIcon();
    }

    public void setNavbarTitle(@StringRes int resId) {
        mNavbarTitle.setText(resId);
    }

    /**
     * The drawable is loaded with the application context through AppCompatResources and placed on
     * the left, replacing any compound drawables already set.
     */
    public void setNavbarMoreIcon(int resId) {
        mNavbarMore.setCompoundDrawablesWithIntrinsicBounds(androidx.appcompat.content.res.AppCompatResources.getDrawable(WzApp.getAppContext(), resId), null, null, null);
    }

    public void showBackButton() {
        mNavbarBack.setVisibility(View.VISIBLE);
    }

    public void hideBackButton() {
        mNavbarBack.setVisibility(View.GONE);
    }

    public void showMoreButton() {
        mNavbarMore.setVisibility(View.VISIBLE);
    }

    public void updateMoreVisibility() {
        // Login state is read only once here. The button does not follow later logins or logouts
        // until this is called again.
        boolean isLogin = LoginState.getInstance().isLoggedIn();

        if (isLogin) {
            mNavbarMore.setVisibility(View.VISIBLE);
        } else {
            mNavbarMore.setVisibility(View.GONE);
        }
    }

    public void hideMoreButton() {
        mNavbarMore.setVisibility(View.GONE);
    }


    public void setFunctionVisible(boolean visible) {
        mNavbarFunction.setVisibility(visible ? View.VISIBLE : GONE);
    }

    public void setBackListener(OnClickListener ol) {
        mNavbarBack.setOnClickListener(ol);
    }

    public void setNavbarMoreClickListener(OnClickListener ol) {
        mNavbarMore.setOnClickListener(ol);
    }

    public void setNavbarTitle(String str) {
        mNavbarTitle.setText(str);
    }

    public void setButtonMoreJustText(String str) {
        // Makes more visible and clears all four compound drawables, so only the text shows.
        showMoreButton();
        mNavbarMore.setText(str);
        mNavbarMore.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public boolean isHasTorveTor() {
        return hasTorveTor;
    }

    public void setHasTorveTor(boolean hasTorveTor) {
        this.hasTorveTor = hasTorveTor;
    }
}
