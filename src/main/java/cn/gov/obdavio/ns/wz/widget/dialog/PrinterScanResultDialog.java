/*
 * Dialog that lists devices from a BLE scan so the user can pick one. showDevices stores the list
 * and shows either the no-data text or the ListView. It then refreshes an inner adapter, which
 * reads the dialog's devices field directly. Tapping a row dismisses the dialog and passes that
 * row's BluetoothDevice to the callback given to setDeviceSubject. The scan-again button runs the
 * caller's listener and then dismisses the dialog.
 */
package cn.gov.obdavio.ns.wz.widget.dialog;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;

import com.clj.fastble.data.BleDevice;

import app.setting.share.BaseDialog;
import callback.NextCallback;

import java.util.ArrayList;

/**
 * 蓝牙打印机扫描结果界面
 */
public class PrinterScanResultDialog extends BaseDialog {

    @BindView(R.id.tx_title)
    public TextView txTitle;
    @BindView(R.id.listview)
    public ListView listview;
    @BindView(R.id.btn_scan_again)
    public TextView btnScanAgain;
    @BindView(R.id.tx_no_data)
    public TextView txNoData;
    private DeviceAdapter adapter;
    private NextCallback<BluetoothDevice> deviceSubject;
    private ArrayList<BleDevice> devices;

    public PrinterScanResultDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_scan_printer_result);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Draws a one-pixel divider in the hint text colour between rows.
        listview.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.text_hint)));// 分割线颜色
        listview.setDividerHeight(1);// 分割线高度：1px
    }

    /**
     * 展示搜索结果列表并监听点击item事件
     */
    public void showDevices(ArrayList<BleDevice> devices) {

        // The reference is stored as given. The adapter reads this field on every getCount and
        // getView call, so the list has to stay valid while it is shown.
        this.devices = devices;

        // A null or empty list shows the no-data text and returns without touching the adapter.
        if (devices == null || devices.size() == 0) {
            txNoData.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            return;
        }

        txNoData.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        // The adapter is created on the first non-empty call and reused after that. Setting it
        // again and notifying makes the list redraw from the new field.
        if (adapter == null) {
            adapter = new DeviceAdapter();
        }
        // 设置基本数据
        listview.setAdapter(adapter);
        // 刷新数据
        adapter.notifyDataSetChanged();
    }

    public void setDeviceSubject(NextCallback<BluetoothDevice> deviceSubject) {
        this.deviceSubject = deviceSubject;
    }

    /**
     * Wraps the caller's listener: the listener runs first, then the dialog is dismissed.
     */
    public void setScanAgainListener(View.OnClickListener listener) {
        btnScanAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
    }

    /**
     * An inner class, so it reads the outer devices and deviceSubject fields instead of holding
     * its own copies.
     */
    public class DeviceAdapter extends BaseAdapter {

        private DeviceAdapter() {
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so getView is never asked for a position.
            return devices == null ? 0 : devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices == null ? null : devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row's position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A recycled convertView reuses its ViewHolder from the tag; only new rows are
            // inflated and have their views looked up.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_printer_bind, null, false);
                holder.setNameView((TextView) view.findViewById(R.id.tv_printer_name));
                holder.setBindView((TextView) view.findViewById(R.id.tv_bind));
                //保存条目布局
                holder.setLayoutItem((RelativeLayout) view.findViewById(R.id.layout_item));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            // 绑定数据
            final BluetoothDevice device = devices.get(position).getDevice();
            //获取name
           holder.getNameView().setText(device.getName());
            //监听点击事件
            holder.getLayoutItem().setOnClickListener(new View.OnClickListener() {
                // A new listener is attached on every bind, so a recycled row always reports the
                // device at its current position. It dismisses the dialog, then hands the device
                // to deviceSubject.
                @Override
                public void onClick(View v) {
                    dismiss();
                    deviceSubject.onNext(device);
                }
            });

            return view;
        }

       /**
        * Caches a row's looked-up views, so recycling skips findViewById.
        */
       public class ViewHolder {
            private TextView nameView;
            private TextView bindView;
            private RelativeLayout layoutItem;

            private ViewHolder() {
            }

            public RelativeLayout getLayoutItem() {
                return layoutItem;
            }

            public TextView getBindView() {
                return bindView;
            }

            public TextView getNameView() {
                return nameView;
            }

            public void setLayoutItem(RelativeLayout layoutItem) {
                this.layoutItem = layoutItem;
            }

            public void setBindView(TextView bindView) {
                this.bindView = bindView;
            }

            public void setNameView(TextView nameView) {
                this.nameView = nameView;
            }

        }
    }
}
