/*
 * Builds an app toolbar by inflating the view_toolbar layout into this Toolbar. It then drives its
 * own title, back button (icon plus optional text), right-hand title and bottom divider in place
 * of the built-in Toolbar title. The three-argument constructor reads the AuthToolbar attributes
 * into fields and calls initView, which finds the child views and applies those fields once. The
 * public setters then change the found views directly. setContentColor and applyTheme share one
 * lazily created, tinted copy of the back icon.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import cn.gov.obdavio.ns.wz.R;

public class AuthToolBar extends Toolbar implements View.OnTouchListener{
    /**
     * Set by the inflation in initView; its null check keeps the layout from being inflated twice.
     */
    private View rootView;
    private TextView titleView;
    /**
     * Read from attributes (default main_text_color); applied through setContentColor at init and
     * again by applyTheme(true).
     */
    private final int titleColor;
    private View bottomLine;
    private ImageView backIcon;
    private LinearLayout toolbarLayout;

    private TextView backText;

    private LinearLayout backButton;
    /**
     * Attribute background colour, white by default; applyTheme(true) restores it.
     */
    private final int barBackgroundColor;
    private TextView rightTitleView;
    /**
     * Both this and tintedBackIcon stay null until the first setContentColor call. tintedBackIcon
     * is a wrapped, mutated copy of navbar_back, so tinting it leaves other uses of that drawable
     * untouched.
     */
    private Drawable backIconDrawable;

    private Drawable tintedBackIcon;
    private final Drawable leftIconDrawable;
    /**
     * Only initView reads showTitle and showRightTitle; the setters store them but also set the
     * view's visibility themselves.
     */
    private boolean showTitle;
    private final String titleText;
    private final boolean showBackText;
    private boolean showBottomLine;
    private boolean showRightTitle;
    private final String rightTitleText;
    private final Drawable rightIconDrawable;

    public AuthToolBar(Context context) {
        this(context,null);
    }

    public AuthToolBar(Context context, @Nullable AttributeSet attrs){
        this(context, attrs,0);

    }


    /**
     * GONE frees the title's space, unlike setShowTitle(false), which uses INVISIBLE.
     */
    private void hideTitle(){
        titleView.setVisibility(View.GONE);
    }




    private void initView(Context context) {
        if (rootView==null){
            rootView = LayoutInflater.from(context).inflate(R.layout.view_toolbar,this,true);
            titleView = (TextView) rootView.findViewById(R.id.toolbar_title);
            backText = (TextView) rootView.findViewById(R.id.tv_toolbar_back);
            toolbarLayout = (LinearLayout) rootView.findViewById(R.id.ll_toobar);
            backIcon = (ImageView) rootView.findViewById(R.id.iv_back_icon);
            backButton = (LinearLayout) rootView.findViewById(R.id.toolbar_back);
            bottomLine = rootView.findViewById(R.id.line_bottom);
            rightTitleView = (TextView) rootView.findViewById(R.id.tv_right_title);

            // Forces the title visible first; the showTitle check further down sets its final
            // state.
            makeTitleVisible();


            toolbarLayout.setBackgroundColor(barBackgroundColor);
            // Tints the default back icon with the title colour and puts it on backIcon, so an
            // attribute left icon has to be set after this to show.
            setContentColor(titleColor);
            if (!TextUtils.isEmpty(titleText)){titleView.setText(titleText);}
            // The attribute icon is set untinted; a later setContentColor call, such as from
            // applyTheme, puts the tinted default icon back in its place.
            if (leftIconDrawable!=null){backIcon.setImageDrawable(leftIconDrawable);}

            if (showBackText){
                backText.setVisibility(VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the back text's space in the layout.
                backText.setVisibility(View.INVISIBLE);
            }
            // The touch listener only dims and restores alpha; clicks go through
            // setOnLeftButtonClickListener.
            backButton.setOnTouchListener(this);
            bottomLine.setVisibility(showBottomLine?VISIBLE:View.GONE);
            titleView.setVisibility(showTitle?VISIBLE:View.INVISIBLE);

            rightTitleView.setVisibility(showRightTitle?View.VISIBLE:View.GONE);
                    if (!TextUtils.isEmpty(rightTitleText)){
                        rightTitleView.setText(rightTitleText);
            }
                    if (rightIconDrawable!=null){
                        rightTitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(rightIconDrawable,null,null,null);
            }

        }
    }

    private void makeTitleVisible() {
        titleView.setVisibility(View.VISIBLE);

    }

    public void setBarBackgroundColor(int color){
        toolbarLayout.setBackgroundColor(color);
    }

    /**
     * Colours the title and back text and re-tints the back icon. The icon is built on the first
     * call and reused afterwards, so repeated calls only change the tint.
     */
    public void setContentColor(int color){
        titleView.setTextColor(color);
        backText.setTextColor(color);

        if (backIconDrawable==null){
            backIconDrawable =ContextCompat.getDrawable(getContext(),R.drawable.navbar_back);
            // When getConstantState() is null the drawable itself is wrapped; otherwise
            // newDrawable().mutate() gives a copy with its own state.
            tintedBackIcon = DrawableCompat.wrap(backIconDrawable.getConstantState()== null?backIconDrawable:backIconDrawable.getConstantState().newDrawable().mutate());
        }
        DrawableCompat.setTint(tintedBackIcon,color);
        // Replaces any icon from leftIconDrawable or setLeftButtonIconDrawable.
        backIcon.setImageDrawable(tintedBackIcon);
    }

    public void hideTitleView(){
        hideTitle();
    }
    /**
     * true restores the attribute colours and shows the divider; false uses the main colour as
     * background with white content and hides the divider. The true branch shows the divider even
     * when showBottomLine was false.
     */
    public void applyTheme(boolean isShowBanner){
        if (isShowBanner){
            toolbarLayout.setBackgroundColor(barBackgroundColor);
            setContentColor(titleColor);
        }else {
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main));
            setContentColor(ContextCompat.getColor(getContext(), R.color.white));

        }
        bottomLine.setVisibility(isShowBanner?View.VISIBLE:View.GONE);
    }

    public void setBackEnable(boolean backEnable){
        // GONE removes the whole back button, icon and text together.
        backButton.setVisibility(backEnable?View.VISIBLE:View.GONE);
    }

    public void setLeftButtonIconDrawable(Drawable drawable){
        // Shown as given, untinted, until the next setContentColor call replaces it.
        backIcon.setImageDrawable(drawable);
    }

    public void setOnLeftButtonClickListener(OnClickListener listener){
            backButton.setOnClickListener(listener);
    }
    public void setOnRightTitleClickListener(OnClickListener listener){
        rightTitleView.setOnClickListener(listener);
    }

    public void setShowButtonLine(boolean isShowLine){
        bottomLine.setVisibility(isShowLine?View.VISIBLE:View.GONE);
    }
    public void setShowRightTitle(String title){
        // A null or empty title leaves the view unchanged. Otherwise the title is shown without
        // updating showRightTitle.
        if (TextUtils.isEmpty(title)){return;}
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText(title);
    }
    public void setShowRightTitle(boolean isShowRightTitle){
        this.showRightTitle = isShowRightTitle;
        rightTitleView.setVisibility(isShowRightTitle?VISIBLE:GONE);
    }

    public void setShowTitle(boolean isShowTitle){
        this.showTitle = isShowTitle;
        // INVISIBLE keeps the title's layout space; hideTitleView uses GONE instead.
        titleView.setVisibility(isShowTitle?VISIBLE:View.INVISIBLE);
    }

    public void setShowTitleView(String shoWTitleText){
        // Shows the title whatever showTitle holds, without changing that field.
        makeTitleVisible();
        titleView.setText(shoWTitleText);

    }

    /**
     * Routes titles to the custom titleView rather than Toolbar's own title view.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    @Override
    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Dim the back button while it is pressed
        if (view.getId()==R.id.toolbar_back){
            // Only DOWN, UP and CANCEL change the alpha; every other action leaves it as it is.
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    backIcon.setAlpha(0.5f);
                    backText.setAlpha(0.5f);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    backIcon.setAlpha(1f);
                    backText.setAlpha(1f);
                    break;
            }

        }
        // Returning false leaves the event unconsumed, so the back button's click listener still
        // fires.
        return false;
    }

    /**
     * Both shorter constructors end here. Attributes go into the final fields before initView
     * because initView applies them. The defaults are: no back text, white background,
     * main_text_color title, divider and title shown, right title hidden.
     */
    public AuthToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray authToolbar = context.obtainStyledAttributes(attrs,R.styleable.AuthToolbar);
        leftIconDrawable = authToolbar.getDrawable(3);
        titleText = authToolbar.getString(6);
        showBackText = authToolbar.getBoolean(0,false);
        barBackgroundColor = authToolbar.getColor(8,ContextCompat.getColor(context,R.color.white));
        titleColor = authToolbar.getColor(11,ContextCompat.getColor(context,R.color.main_text_color));
        showBottomLine = authToolbar.getBoolean(9,true);
        showTitle = authToolbar.getBoolean(2,true);
        showRightTitle  = authToolbar.getBoolean(1,false);
        rightTitleText = authToolbar.getString(10);
        rightIconDrawable = authToolbar.getDrawable(7);

        authToolbar.recycle();



        // Runs last so every field it reads is already set.
        initView(context);
    }
}
