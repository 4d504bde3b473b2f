/*
 * A dialog that shows a guest's name and masked phone number and asks for a room number. setData
 * fills the views. The confirm button accepts a non-blank trimmed room, closes the dialog and
 * hands the room to the listener; cancel just closes it.
 */
package cn.gov.obdavio.ns.wz.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;

import app.util.DataMasker;
import app.util.ToastUtils;

public class HotelRoomDialog extends Dialog {
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.et_room)
    public EditText etRoom;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_sure)
    public TextView tvSure;

    private OnRoomConfirmListener listener;

    public HotelRoomDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_hotel_room);
        // Binding must follow setContentView so the views exist, and must come before the click
        // setup because the fields are null until bound.
        ButterKnife.bind(this);
        tvSure.setOnClickListener(this::onSureClicked);
        tvCancel.setOnClickListener(this::onCancelClicked);
    }

    private void onSureClicked(View view) {
        // A blank or whitespace-only entry shows a toast and leaves the dialog open for
        // correction.
        if (TextUtils.isEmpty(etRoom.getText().toString().trim())) {
            ToastUtils.showShortRes(R.string.text_please_input_room_num);
            return;
        }
        // The dialog closes before the listener runs; with no listener set, the entered room is
        // dropped.
        dismiss();
        if (listener != null) {
            listener.onConfirm(etRoom.getText().toString().trim());
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    public void setData(final String name, final String phone, final String room) {
        tvName.setText(name);
        String maskPhone = DataMasker.maskPhone(phone);
        tvPhone.setText(maskPhone);
        // Prefills the editable room, which the user may change before confirming.
        etRoom.setText(room);
        etRoom.clearFocus();
    }

    public void setOnRoomConfirmListener(OnRoomConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnRoomConfirmListener {
        void onConfirm(String room);
    }
}
