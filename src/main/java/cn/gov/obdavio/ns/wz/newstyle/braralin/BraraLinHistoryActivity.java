/*
 * Lists the user's past records through a presenter and adapter managed by the record base class,
 * and opens the detail activity for a tapped record. Refresh and load-more requests from the base
 * class are passed on to the presenter, and onIdleQueue starts the first load. initView sets the
 * title and the empty-list text. It then adds the same masked-user watermark as the detail screen,
 * tiled behind the refresh layout.
 */
package cn.gov.obdavio.ns.wz.newstyle.braralin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.BraraLinRecordDetail;
import cn.gov.obdavio.ns.wz.record.BaseRecordActivity;

import app.login.LoginState;
import app.wz.ui.picker.TiledWatermarkDrawable;
import app.braralin.BraraLinHistoryPresenter;
import app.braralin.BraraLinRecordAdapter;
import app.util.BitmapHelper;
import app.util.DataMasker;
import app.ui.list.ListView2;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.ref.WeakReference;

public class BraraLinHistoryActivity extends BaseRecordActivity<BraraLinHistoryPresenter, BraraLinRecordAdapter, BraraLinRecordDetail> implements ListView2<BraraLinRecordDetail> {


    @Override
    public boolean isLoadMoreBlocked() {
        // With no presenter, nothing is started and false is returned; otherwise the next page
        // load begins and true is returned.
        if (presenter==null)
            return false;
        presenter.loadMore();
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshAllowed() {
        // Starts the reload as a side effect of the query and always returns true.
        presenter.refresh();
        return true;
    }

    @Override
    public BraraLinRecordAdapter createAdapter() {
        return new BraraLinRecordAdapter();
    }

    @Override
    public BraraLinHistoryPresenter createPresenter() {
        // Passes this activity, which implements ListView2 for these records, to the presenter.
        return new BraraLinHistoryPresenter(this);
    }

    @Override
    public boolean isItemChildClickEnabled() {
        return true;
    }

    @Override
    public boolean isItemClickEnabled() {
        return true;
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    /**
     * Items that are not BraraLinRecordDetail are ignored. The record goes under "data", the
     * key BraraLinDetailActivity.initData reads.
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        final Object obj = adapter.getData().get(position);
        if (!(obj instanceof BraraLinRecordDetail)) return;
        Intent intent = new Intent(this, BraraLinDetailActivity.class);
        intent.putExtra("data", (BraraLinRecordDetail) adapter.getData().get(position));
        startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        toolbar.setTitle(R.string.label_history_record);
        // The no-history message is built by inserting the auth history title into a format
        // string.
        tvTips.setText(String.format(getString(R.string.format_no_history), getString(R.string.title_auth_history)));
        // Called after super.initView, so the base class's setup has already run; the watermark is
        // applied to refresh_layout.
        addWatermark();
    }

    @Override
    public boolean onIdleQueue() {
        // The first refresh is started here, before the base idle handling runs.
        presenter.refresh();
        return super.onIdleQueue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trusted_label_record;
    }

    /**
     * Gives the watermark listener the inherited weak reference, which it uses as the drawable's
     * Context.
     */
    public static WeakReference getActivityReference(BraraLinHistoryActivity context) {
        return context.activityRef;
    }


    private void addWatermark() {
        // Inflated without a parent; adding it to the window below is what lets it be measured.
        final LinearLayout waterMask = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_water, null);
        final TextView tvIdCardNum = (TextView) waterMask.findViewById(R.id.tv_idCardNum);
        TextView tvName = (TextView) waterMask.findViewById(R.id.tv_name);
        tvName.setText(DataMasker.maskName(LoginState.getInstance().getFullName()));
        if ("101".equals(LoginState.getInstance().getCardType())) {
            tvIdCardNum.setText(DataMasker.maskIdCardNumber(LoginState.getInstance().getIdNum()));
        } else {
            tvIdCardNum.setText(DataMasker.maskCertificateNumber(LoginState.getInstance().getIdNum()));
        }
        //将水印附加到窗口
        final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        //水印窗口不获取焦点也不接收触摸
        final int BACK_FLAGS = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // The window is not focusable and not touchable, so while it is attached it takes no input
        // away from the list.
        wm.addView(waterMask, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, BACK_FLAGS, PixelFormat.TRANSLUCENT));

        //在上面的视图通过布局编写后得到其位图
        waterMask.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the capture and the window removal happen only on the first
                // layout.
                waterMask.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //从上述布局创建平铺水印
                final Bitmap bitmap = BitmapHelper.captureView(waterMask);
                if (bitmap != null) {
                    final TiledWatermarkDrawable drawable = new TiledWatermarkDrawable(
                            (Context) getActivityReference(BraraLinHistoryActivity.this).get(), -30, bitmap);
                    // The tiled background is applied only if the refresh layout exists in the
                    // inflated layout.
                    final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
                    if (refreshLayout != null)
                        refreshLayout.setBackground(drawable);
                }
                // Removes the temporary view even when the capture returned null.
                wm.removeView(waterMask);
            }
        });

    }
}
