/*
 * Lists a citizen's reservation orders in a RecyclerView and reports the order the user confirms
 * back to the host through ReserveRecordListener, along with the citizen record and user code. The
 * data arrives either from showRecords or from the fragment arguments, and the saved-state bundle
 * carries it across recreation under the same two keys.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.reserve;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.police.entity.response.CitizenInfoResp;

import app.police.citizen.info.ActivityOrderAdapter;
import app.ui.base.BaseMvpFragment;

// 预约记录
public class ReserveRecordFragment extends BaseMvpFragment
		implements ActivityOrderAdapter.OrderClickListener {

	/**
	 * Filled in by ReserveRecordFragment_ViewBinding before initView sets its adapter, and cleared
	 * again on unbind.
	 */
	@BindView(R.id.recyReserveRecord)
	public RecyclerView reserveRecyclerView;

	private ActivityOrderAdapter adapter;

	/**
	 * Held only while attached: onDetach drops it so the fragment keeps no reference to its host
	 * afterwards.
	 */
	private ReserveRecordListener listener;

	/**
	 * Source of the listed orders; it is passed back unchanged with each confirmation, together
	 * with userCode.
	 */
	private CitizenInfoResp citizenInfo;

	private String userCode;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_reserve_record;
	}

	@Override
	public void initView() {
		adapter = new ActivityOrderAdapter();
		// The fragment itself receives row confirm clicks through the OrderClickListener callback.
		adapter.setListener(this);
		reserveRecyclerView.setAdapter(adapter);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onConfirmClick(int position) {
		if(listener != null){
			listener.onReserve(citizenInfo,userCode,adapter.getActivityOrders().get(position).getActivityOrderId());
		}
	}

	public interface ReserveRecordListener{
		void onReserve(CitizenInfoResp card,String userCode,long orderId);
	}

	public void setListener(ReserveRecordListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDetach() {
		listener = null;
		super.onDetach();
	}

	@Override
	public void onFragmentShow() {

	}

	/**
	 * Public so a host can put the fragment arguments under the same keys that onSaveInstanceState
	 * writes.
	 */
	public static final String SAVE_DATA_FIRST_KEY = "saveDataFirstKey";
	public static final String SAVE_DATA_SECOND_KEY = "saveDataSecondKey";
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		outState.putParcelable(SAVE_DATA_FIRST_KEY,citizenInfo);
		outState.putString(SAVE_DATA_SECOND_KEY,userCode);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Saved state wins over arguments, so records shown later through showRecords survive
		// recreation instead of reverting to the original arguments.
		if (savedInstanceState != null) {
			citizenInfo = savedInstanceState.getParcelable(SAVE_DATA_FIRST_KEY);
			userCode = savedInstanceState.getString(SAVE_DATA_SECOND_KEY);
		} else if (getArguments() != null) {
			citizenInfo = getArguments().getParcelable(SAVE_DATA_FIRST_KEY);
			userCode = getArguments().getString(SAVE_DATA_SECOND_KEY);
		}

		// 刷新预约记录
		if (citizenInfo != null) {
			adapter.setOrders(citizenInfo.getActivity_order_list());
		}
	}

	/**
	 * citizenInfo must be non-null here, because its order list is read without a check.
	 */
	public void showRecords(CitizenInfoResp citizenInfo,String userCode) {
		this.citizenInfo = citizenInfo;
		this.userCode = userCode;
		adapter.setOrders(citizenInfo.getActivity_order_list());

	}
}
