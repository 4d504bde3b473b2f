/*
 * Shows a success or failure result with a title and an optional reason, and forwards a btn_next
 * tap to a ResultListener. Callers fill the views through showResult or showResultDetail, which
 * need the views to be bound first.
 */
package cn.gov.obdavio.ns.wz.newstyle.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;

import app.ui.base.BaseMvpFragment;

public class CommonResultFragment extends BaseMvpFragment {
    @BindView(R.id.image_result)
    public ImageView imageResult;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.btn_next)
    public Button btnNext;

    @BindView(R.id.tv_reason)
    public TextView tvReason;

    /**
     * Null until setListener is called; onViewClicked skips the call while it is null.
     */
    private ResultListener listener;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_result_normal;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void initView() {
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setListener.
     */
    public void setResultListener(ResultListener listener) {
        setListener(listener);
    }

    @Override
    public void onDetach() {
        if (listener != null) {
            listener = null;
        }
        super.onDetach();
    }
    public void showResult(boolean success, String title, String reason) {
        showResultDetail(success, title, reason, null);
    }

    public void showResultDetail(boolean success, String title, String reason, String detail) {
        // success is mapped onto the image's selected state.
        imageResult.setSelected(success);
        tvTitle.setText(title);
        // An empty or null reason hides tvReason; for example, showResult(false, title, "") shows
        // only the image and the title.
        if (TextUtils.isEmpty(reason)) {
            tvReason.setVisibility(View.GONE);
        } else {
            tvReason.setText(reason);
        }

        // A non-empty detail replaces the reason text in the same view.
        if (!TextUtils.isEmpty(detail)) {
            tvReason.setText(detail);
        }
    }

    public interface ResultListener {
        void onConfirm();
    }
}
