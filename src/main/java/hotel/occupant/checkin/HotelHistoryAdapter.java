/*
 * Binds each check-in record to an item_hotel_history row. The row shows the occupant's name, the
 * phone number passed through DataMasker.maskPhone, the creation time, and a result label whose
 * text and colour follow book_status. Colours and strings are read once from the application
 * context when the adapter is built, so convert never looks them up again.
 */
package hotel.occupant.checkin;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.career.hotel.entity.AddOccInfoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.DataMasker;

public class HotelHistoryAdapter extends BaseQuickAdapter<AddOccInfoBean, BaseViewHolder> {

    /**
     * Resolved at construction through ContextCompat, so these values are fixed for the adapter's
     * lifetime.
     */
    private int hintColor = ContextCompat.getColor(WzApp.getContext(), R.color.text_hint);
    private int blackColor = ContextCompat.getColor(WzApp.getContext(), R.color.black_text);
    private int mainColor = ContextCompat.getColor(WzApp.getContext(), R.color.main);
    private String checkInFailText = WzApp.getContext().getString(R.string.text_check_in_fail);
    private String checkingInText = WzApp.getContext().getString(R.string.text_checking_in);
    private String needCheckInText = WzApp.getContext().getString(R.string.text_need_check_in);

    public HotelHistoryAdapter() {
        super(R.layout.item_hotel_history);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AddOccInfoBean item) {
        // All three text fields are set on every bind, so a recycled row never shows an earlier
        // occupant's details.
        helper.setText(R.id.tv_name, item.getOccupant_info().getFull_name());
        helper.setText(R.id.tv_mobile, DataMasker.maskPhone(item.getOccupant_info().getPhone_num()));
        helper.setText(R.id.tv_time, item.getOccupant_info().getCreate_time());
        // 按入住状态显示结果文字和颜色
        switch (item.getOccupant_info().getBook_status()){
            // Statuses other than 1, 101 and 102 clear the result text, so a recycled holder does
            // not keep what the previous item showed.
            case 1:
                // Status 1 shows the check-in failure text in the hint colour. Status 101 uses the
                // main colour with the need-check-in text, and 102 uses black with the checking-in
                // text.
                helper.setTextColor(R.id.tv_auth_result,hintColor);
                helper.setText(R.id.tv_auth_result,checkInFailText);
                break;
            case 101:
                helper.setTextColor(R.id.tv_auth_result,mainColor);
                helper.setText(R.id.tv_auth_result,needCheckInText);
                break;
            case 102:
                helper.setTextColor(R.id.tv_auth_result,blackColor);
                helper.setText(R.id.tv_auth_result,checkingInText);
                break;
            default:
                helper.setText(R.id.tv_auth_result,"");
                break;
        }
    }
}
