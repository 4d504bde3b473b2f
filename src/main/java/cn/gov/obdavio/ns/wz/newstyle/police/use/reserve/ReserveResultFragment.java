/*
 * Shows one reservation order for on-site verification: the avatar, session time, activity name,
 * address, verification count, role icon and health-code status, with one confirm button. The host
 * loads data through loadOrder or the fragment arguments and later calls markVerified; the
 * verified flag decides the button text, the reserved label and whether a click goes to
 * ReserveResultListener as onVerify or as onComplete. The order, avatar string and verified flag
 * are written to the saved-state bundle and rebound in onViewCreated.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.reserve;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.police.entity.response.CitizenInfoResp;

import app.police.citizen.info.ActionCallback;
import app.ui.base.BaseMvpFragment;
import app.util.Base64Utils;

import java.util.Locale;

// 预约核验结果
public class ReserveResultFragment extends BaseMvpFragment {

	@BindView(R.id.img_avatar)
	public ImageView imgAvatar;

	@BindView(R.id.tvReservationTime)
	public TextView tvReservationTime;

	@BindView(R.id.tvReservationName)
	public TextView tvReservationName;

	@BindView(R.id.tvReservationAddress)
	public TextView tvReservationAddress;

	@BindView(R.id.tvReservationHealthCode)
	public TextView tvHealthyCode;

	@BindView(R.id.btn_confirm)
	public Button btnConfirm;

	@BindView(R.id.scrollView)
	public NestedScrollView scrollView;

	@BindView(R.id.tvReservedTime)
	public TextView tvReservedTime;

	@BindView(R.id.img_userType)
	public ImageView imgUserType;

	@BindView(R.id.imgReservedLabel)
	public ImageView imgReservedLabel;

	/**
	 * Loaded in initView, so bindOrder needs initView to have run before it can set these images.
	 */
	private Drawable defaultAvatar;

	private Drawable normalTypeIcon;

	private Drawable vipTypeIcon;

	/**
	 * A single span instance, reused for each count text that bindOrder and markVerified build.
	 */
	private ForegroundColorSpan highlightSpan;

	private CitizenInfoResp.ActivityOrderBean order;

	private String avatarBase64;

	/**
	 * Kept so onDetach can recycle the decoded bitmap.
	 */
	private Bitmap avatarBitmap;

	private boolean verified;//是否已核验

	private ReserveResultListener listener;

	/**
	 * Read from the host activity in onAttach; it only changes the button text shown after
	 * verification.
	 */
	private String scanType;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_reserve_result;
	}

	@Override
	public void initView() {
		defaultAvatar = ContextCompat.getDrawable(activity, R.drawable.ic_auth_occupied);
		normalTypeIcon = ContextCompat.getDrawable(activity, R.drawable.ic_normal_reservation);
		vipTypeIcon = ContextCompat.getDrawable(activity, R.drawable.ic_vip_reservation);

		if (highlightSpan == null) {
			highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.main));
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onFragmentShow() {
		scrollView.smoothScrollTo(0,0);
	}

	public static final String SAVE_DATA_FIRST_KEY = "saveDataFirstKey";
	public static final String SAVE_DATA_SECOND_KEY = "saveDataSecondKey";
	private final String SAVE_DATA_THIRD_KEY = "saveDataThirdKey";

	/**
	 * With orderId 0 the first order in the card's list is chosen; otherwise the loop looks for
	 * the matching id. Either way the card's health code is copied into the chosen order, and
	 * verified is reset to false.
	 */
	public void loadOrder(CitizenInfoResp card, String avatarBase64, long orderId) {
		this.avatarBase64 = avatarBase64;
		if (orderId == 0){
			//默认显示待核验的预约信息
			order = card.getActivity_order_list().get(0);
			//将预约信息关联身份信息里面的 健康码
			order.setHealth_code(card.getHealth_code());
		}else{
			for (CitizenInfoResp.ActivityOrderBean temp:
					card.getActivity_order_list()) {
				if (temp.getActivityOrderId() == orderId){
					order = temp;
					//将预约信息关联身份信息里面的 健康码
					order.setHealth_code(card.getHealth_code());
					break;
				}
			}
		}

		verified = false;
		bindOrder(order, avatarBase64);
		updateButtons(verified);
	}

	/**
	 * Shows one more than the stored count, so an order with cancelNum 2 reads 3, without changing
	 * the order itself.
	 */
	public void markVerified() {
		verified = true;
		SpannableString reservedTimeSpan =
				new SpannableString(String.format(Locale.CHINA, "已核验 %d 次", order.getCancelNum() + 1));
		// Characters 0 to 3 are the three-character prefix and the space, so the span starts at
		// the first digit. For a count of 3 it colours the digit and the following space; for 12
		// it colours both digits.
		reservedTimeSpan.setSpan(highlightSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvReservedTime.setText(reservedTimeSpan);

		updateButtons(verified);
	}

	private void bindOrder(CitizenInfoResp.ActivityOrderBean order, String avatarBase64) {
		if (order == null) {
			return;
		}

		// An empty or null string shows the default avatar. A string that decodes to zero bytes
		// also falls back to it.
		if (TextUtils.isEmpty(avatarBase64)) {
			imgAvatar.setImageDrawable(defaultAvatar);
		} else {
			imgAvatar.setVisibility(View.VISIBLE);

			byte[] imageBytes = Base64Utils.decode(avatarBase64);
			if (imageBytes.length != 0) {
				avatarBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
				imgAvatar.setImageBitmap(avatarBitmap);
			} else {
				imgAvatar.setImageDrawable(defaultAvatar);
			}
		}

		tvReservationTime.setText(order.getActivitySessionTime());
		tvReservationName.setText(order.getActivityName());
		tvReservationAddress.setText(order.getActivityAddress());

		//当前核验次数
		SpannableString reservedTimeSpan =
				new SpannableString(String.format(Locale.CHINA, "已核验 %d 次", order.getCancelNum()));
		reservedTimeSpan.setSpan(highlightSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvReservedTime.setText(reservedTimeSpan);

		// Only the exact role "vip" gets the VIP icon; any other value, null included, gets the
		// normal icon.
		imgUserType.setImageDrawable("vip".equals(order.getRole()) ? vipTypeIcon : normalTypeIcon);
		// 0, 1 and 2 map to green, yellow and red text and colours; any other value shows the
		// no-code text in gray.
		switch (order.getHealth_code()){
			case 0:
				tvHealthyCode.setText(getString(R.string.text_green_healthy_code));
				tvHealthyCode.setTextColor(ContextCompat.getColor(activity,R.color.green_healthy_code));
				break;
			case 1:
				tvHealthyCode.setText(getString(R.string.text_yellow_healthy_code));
				tvHealthyCode.setTextColor(ContextCompat.getColor(activity,R.color.yellow_healthy_code));
				break;
			case 2:
				tvHealthyCode.setText(getString(R.string.text_red_healthy_code));
				tvHealthyCode.setTextColor(ContextCompat.getColor(activity,R.color.red_healthy_code));
				break;
			default:
				tvHealthyCode.setText(getString(R.string.text_no_healthy_code));
				tvHealthyCode.setTextColor(ContextCompat.getColor(activity,R.color.app_gray));
				break;
		}
	}

	/**
	 * The listener hears every state change first. Unverified shows the confirm-use text; verified
	 * shows the continue text, worded for scanning when scanType is "reservationScanType" and for
	 * card reading otherwise.
	 */
	private void updateButtons(final boolean verified) {
		if (listener != null) {
			listener.onVerifiedChanged(verified);
		}

		if (!verified) {
			btnConfirm.setText(getString(R.string.text_confirm_use));
		} else if ("reservationScanType".equals(scanType)) {
			btnConfirm.setText(getString(R.string.text_reserve_continue, getString(R.string.text_police_scan_title_first)));
		} else {
			btnConfirm.setText(getString(R.string.text_reserve_continue, getString(R.string.text_police_read_card_title_first)));
		}
		imgReservedLabel.setVisibility(verified ? View.VISIBLE : View.INVISIBLE);
	}

	@OnClick(R.id.btn_confirm)
	public void onViewClicked(View view) {
		// Before verification the click asks the host to verify this order with its health code;
		// after it, the click ends the flow through onComplete.
		if (view.getId() == R.id.btn_confirm && listener != null) {
			if (verified) {
				listener.onComplete();
			} else {
				listener.onVerify(order.getActivityOrderId(),order.getHealth_code());
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Requires the host to be a ReservationMainActivity, or this cast throws.
		scanType = ((ReservationMainActivity) context).getScanType();
	}

	@Override
	public void onDetach() {
		// Recycling the bitmap here frees its pixels while the fragment is detached.
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
		}
		if (listener != null) {
			listener = null;
		}
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		outState.putParcelable(SAVE_DATA_FIRST_KEY,order);
		outState.putString(SAVE_DATA_SECOND_KEY,avatarBase64);
		outState.putBoolean(SAVE_DATA_THIRD_KEY,verified);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A restored order is bound directly rather than through loadOrder, so the saved verified
		// flag is not reset. markVerified then redraws the count with the extra verification
		// included.
		if (savedInstanceState != null) {
			order = savedInstanceState.getParcelable(SAVE_DATA_FIRST_KEY);
			avatarBase64 = savedInstanceState.getString(SAVE_DATA_SECOND_KEY);
			verified = savedInstanceState.getBoolean(SAVE_DATA_THIRD_KEY);
			bindOrder(order,avatarBase64);
			if (verified) {
				markVerified();
			} else {
				updateButtons(verified);
			}

		} else if (getArguments() != null) {
			// Arguments carry the whole citizen record under the first key, and the id 0 selects
			// its first order.
			loadOrder(getArguments().getParcelable(SAVE_DATA_FIRST_KEY),
					getArguments().getString(SAVE_DATA_SECOND_KEY), 0);
			updateButtons(verified);
		}
	}

	public void setListener(ReserveResultListener listener) {
		this.listener = listener;
	}

	public interface ReserveResultListener extends ActionCallback {

		void onVerify(long activityOrderId,int healthCode);

		void onVerifiedChanged(boolean verified);
	}
}
