/*
 * Asks the user to accept protocols before continuing, in a bottom dialog whose layout comes from
 * getLayoutId and whose views are bound in initViews. The confirm button stays disabled until the
 * checkbox is checked. A disabled button gets no clicks, so dispatchTouchEvent tests raw touch
 * points against the button's screen bounds, captured after the first layout, and shows a toast.
 * bindEntity fills the HTML hint, the checkbox text and a line of clickable protocol names. The
 * close and confirm buttons dismiss the dialog and report once to the ProtocolListener.
 */
package app.setting.share;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.main.entity.resp.AuthTipsInfoEntity;
import cn.gov.obdavio.ns.wz.main.entity.resp.ProtocolListEntity;

import app.util.CommonUtils;
import app.util.DeviceUtils;
import app.util.ToastUtils;

import java.util.List;

public class ProtocolDialog extends BaseBottomDialog implements View.OnClickListener {

    private CheckBox agreementCheckBox;
    private TextView hintView;
    private TextView protocolTextView;
    private Button sureButton;

    // 坐标
    private int screenLeft;
    /**
     * Screen-pixel bounds of the confirm button, inclusive at both ends; all four stay 0 until the
     * button's first layout.
     */
    private int screenRight;
    private int screenTop;
    private int screenBottom;


    /**
     * Cleared after the first close or confirm, so a listener is told at most once per setListener
     * call.
     */
    private ProtocolListener listener;

    public ProtocolDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    public void initViews(Context context) {
        agreementCheckBox = contentView.findViewById(R.id.cb_protocol);
        hintView = contentView.findViewById(R.id.tv_protocol_hint);
        protocolTextView = contentView.findViewById(R.id.tv_read_protocol);
        sureButton = contentView.findViewById(R.id.btn_sure);

        // Neither the back key nor outside taps close it; only the close and confirm buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentView.findViewById(R.id.btn_close).setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // Starts disabled, and the checkbox listener below is the only place that enables it.
        sureButton.setEnabled(false);

        // 监听
        agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            TextView btn = sureButton;
            btn.setEnabled(isChecked);
        });

        // 计算按钮坐标
        sureButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Bounds are captured once, from the first layout, and are not updated if the
                // button moves later.
                calculateButtonBounds();
                sureButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    // 未勾选协议时按下确认按钮给出提示
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only an ACTION_DOWN inside the captured bounds while the box is unchecked shows the
            // toast; the event is still passed on, so the dialog handles it as usual.
            if (screenLeft <= ev.getRawX() &&
                    ev.getRawX() <= screenRight &&
                    screenTop <= ev.getRawY() &&
                    ev.getRawY() <= screenBottom && !agreementCheckBox.isChecked()) {
                ToastUtils.showShortCenterText("请先阅读并勾选协议");
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /*
     * 计算按钮坐标
     * */
    public void calculateButtonBounds() {
        int status = DeviceUtils.getStatusBarHeight();
        int[] location = new int[2];
        // getLocationOnScreen gives coordinates in the same space as getRawX and getRawY, which
        // dispatchTouchEvent compares against.
        sureButton.getLocationOnScreen(location);
        screenLeft = location[0];
        screenTop = location[1];
        // Uses the measured size, so a button at (100, 1800) measuring 880 by 140 gives right 980
        // and bottom 1940.
        screenRight = screenLeft + sureButton.getMeasuredWidth();
        screenBottom = screenTop + sureButton.getMeasuredHeight();
    }

    /*
     * 设置数据
     * */
    public void bindEntity(AuthTipsInfoEntity tipsInfo) {

        // Unchecking fires the checked-change listener, which disables the confirm button again
        // when the dialog is reused.
        agreementCheckBox.setChecked(false);


        Spanned spanned;
        // FROM_HTML_MODE_COMPACT needs API 24, so older devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(tipsInfo.getBeforeAuth(), Html.FROM_HTML_MODE_COMPACT);
        } else {
            spanned = Html.fromHtml(tipsInfo.getBeforeAuth());
        }
        hintView.setText(spanned);

        agreementCheckBox.setText(tipsInfo.getBeforeProtocol());

        List<ProtocolListEntity> protocols = tipsInfo.getProtocolList();

        // With a null or empty list, protocolTextView is not touched, so any earlier protocol text
        // stays.
        if (protocols == null) {
            return;
        }
        if (protocols.size() != 0) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("查看");

            this.protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
            for (int i = 0; i < protocols.size(); i++) {

                // Only entries with active equal to 1 become links; their names are appended after
                // the prefix with no separator.
                if (protocols.get(i).getActive() == 1) {
                    String linkName = protocols.get(i).getName();
                    stringBuilder.append(linkName);
                    // Start of the name just appended: a 2-character prefix plus a 6-character
                    // name gives length 8 and start 2, so the span covers 2 to 8.
                    int start = stringBuilder.length() - linkName.length();
                    protocolTextView.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent_color));
                    // Copy of the loop index so the anonymous span can capture it.
                    int finalI = i;
                    // The span's bounds are exclusive, so text appended after it does not become
                    // part of this link.
                    stringBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // 去除点击高亮
                            protocolTextView.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));
                            // Book-title brackets are stripped for the page title, and the URL
                            // comes from the same entry.
                            String title = protocols.get(finalI).getName().replace("《", "").replace("》", "");
                            CommonUtils.openWebPage(getContext(), title, protocols.get(finalI).getUrl());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Links are drawn in the protocol color with no underline.
                            ds.setColor(ContextCompat.getColor(getContext(), R.color.protocol_color));
                            ds.setUnderlineText(false);
                        }
                    }, start, start + linkName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            this.protocolTextView.setText(stringBuilder);
        }

    }

    public void setListener(ProtocolListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // Dismisses before notifying, then drops the listener so later clicks report
                // nothing.
                dismiss();

                if (listener != null) {
                    listener.onCancel();
                }
                listener = null;
                break;
            case R.id.btn_sure:
                dismiss();

                if (listener != null) {
                    listener.onConfirm();
                }
                listener = null;
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_protocol;
    }

    public interface ProtocolListener {
        void onConfirm();

        void onCancel();
    }


    /**
     * Forwards span clicks to the wrapped View.OnClickListener.
     */
    public class ProtocolLinkSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public ProtocolLinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }
    }
}
