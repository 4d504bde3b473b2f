/*
 * Dialog that shows an occupant's name and part of a masked phone number, collects a room number,
 * and passes the trimmed entry to a RoomNumberListener. The constructor inflates the layout, binds
 * the views and registers roomNumWatcher, so the confirm view is enabled only while the field
 * holds non-blank text. Cancelling removes that watcher again. Callers set a listener, may call
 * fillOccupantInfo, then show the dialog; confirming with no listener set leaves it open.
 */
package cn.gov.obdavio.ns.wz.career.hotel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.hotel.entity.AddOccInfoBean;

import app.util.DataMasker;
import app.util.Logger;
import app.util.ToastUtils;

public class HotelInputRoomNumDialog extends Dialog {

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
    private RoomNumberListener listener;

    public HotelInputRoomNumDialog(Context context) {
        super(context, R.style.widget_dialog);
        setContentView(R.layout.dialog_hotel_room);
        // Binding has to follow setContentView because the views are looked up in the window's
        // decor view. roomNumWatcher is a field initializer, so it is already assigned when it is
        // registered below.
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The later call wins, so a touch outside does not close the dialog. The back key still
        // cancels it because setCancelable(true) stays in force.
        setCanceledOnTouchOutside(false);
        etRoom.addTextChangedListener(roomNumWatcher);

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Logger.log("onCancel");
                // Runs on back press and after every cancel() from the buttons. If the same
                // instance is shown again, edits no longer toggle the confirm view.
                etRoom.removeTextChangedListener(roomNumWatcher);
            }
        });
    }


    public void fillOccupantInfo(AddOccInfoBean info) {


        tvName.setText(info.getOccupant_info().getFull_name());
        // Needs a non-null occupant record and a masked string of at least seven characters. For
        // an eleven-character result, substring(7) keeps only the last four characters.
        tvPhone.setText(DataMasker.maskPhone(info.getOccupant_info().getPhone_num()).substring(7));
        if (!TextUtils.isEmpty(info.getOccupant_info().getRoom_num())) {
            // The literal "默认房号" is treated like no room number, so the field keeps whatever it
            // held. Setting any other value also fires roomNumWatcher.
            if (info.getOccupant_info().getRoom_num().equals("默认房号")) {

            } else {
                etRoom.setText(info.getOccupant_info().getRoom_num());
            }
        }
    }

    //房间号为空时禁用确定按钮
    public TextWatcher roomNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Whitespace-only text counts as empty: "  " disables the button, while " 101 "
            // enables it.
            if (editable.toString().trim().length() == 0) {
                tvSure.setEnabled(false);
            } else {
                tvSure.setEnabled(true);
            }
        }
    };


    public void setRoomNumberListener(RoomNumberListener roomNumberListener) {
        this.listener = roomNumberListener;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                cancel();
                break;
            case R.id.tv_sure:
                // Checked again here because the button's first enabled state comes from the
                // layout, and the watcher reacts only to later edits.
                if (TextUtils.isEmpty(etRoom.getText().toString().trim())) {
                    ToastUtils.show("请填写房间号", 0);
                    return;
                }
                if (listener != null) {

                    // The listener gets the trimmed text, so " 101 " arrives as "101". cancel() is
                    // used rather than dismiss() so that the cancel listener runs.
                    listener.onRoomNumberInput(etRoom.getText().toString().trim());
                    cancel();
                }
                break;
        }
    }

    public interface RoomNumberListener {

        /**
         * Receives a non-empty, trimmed room number, just before the dialog cancels itself.
         */
        public void onRoomNumberInput(String roomnum);
    }
}
