/*
 * Butter Knife binding for ExamineTaskQrCodeActivity: it assigns the activity's eight view fields
 * and connects the save button to onViewClicked. On unbind it clears those fields, detaches the
 * button's click listener and releases the activity.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.task;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExamineTaskQrCodeActivity_ViewBinding implements Unbinder {
    private ExamineTaskQrCodeActivity target;

    /**
     * The save button is kept here so that unbind can detach its click listener.
     */
    private View saveButtonView;

    @UiThread
    public ExamineTaskQrCodeActivity_ViewBinding(ExamineTaskQrCodeActivity target) {
        // Looks views up from the decor view, so the layout must be in place before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamineTaskQrCodeActivity_ViewBinding(final ExamineTaskQrCodeActivity target, View source) {
        this.target = target;

        // Every findRequiredViewAsType call throws when its id is missing or the view's type does
        // not match, and puts the field description in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.scTvUserName = Utils.findRequiredViewAsType(source,
                R.id.sc_tv_userName, "field 'scTvUserName'", TextView.class);
        target.scImgQrcode = Utils.findRequiredViewAsType(source,
                R.id.sc_img_qrcode, "field 'scImgQrcode'", ImageView.class);
        target.rlScTmpContent = Utils.findRequiredViewAsType(source,
                R.id.rl_scTmpContent, "field 'rlScTmpContent'", RelativeLayout.class);
        target.tvUserName = Utils.findRequiredViewAsType(source,
                R.id.tv_userName, "field 'tvUserName'", TextView.class);
        target.imgQrcode = Utils.findRequiredViewAsType(source,
                R.id.img_qrcode, "field 'imgQrcode'", ImageView.class);
        target.rlContent = Utils.findRequiredViewAsType(source,
                R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        // The button is looked up once, cast separately for the btnSave field, and then the same
        // View receives the click handler; the description names both uses for error messages.
        View view = Utils.findRequiredView(source,
                R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
        target.btnSave = Utils.castView(view,
                R.id.btn_save, "field 'btnSave'", Button.class);
        saveButtonView = view;
        // Butter Knife's debouncing listener ignores further clicks until the main thread has
        // handled the current one, so a fast double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The anonymous listener captures the final target, so it keeps the activity
                // reachable until unbind detaches it.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamineTaskQrCodeActivity target = this.target;
        // Calling unbind a second time throws, because target was cleared on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.scTvUserName = null;
        target.scImgQrcode = null;
        target.rlScTmpContent = null;
        target.tvUserName = null;
        target.imgQrcode = null;
        target.rlContent = null;
        target.btnSave = null;

        // Detaching the listener drops the listener's captured reference to the activity; the
        // button field was already cleared above, so this View reference is the only way to reach
        // the button.
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }
}
