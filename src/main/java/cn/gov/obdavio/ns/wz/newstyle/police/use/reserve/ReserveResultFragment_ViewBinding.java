/*
 * Connects ReserveResultFragment's view fields to the views in its inflated layout and routes
 * confirm-button clicks to onViewClicked. Each field is looked up by id and written straight into
 * the fragment. The button's click listener is installed here and removed in unbind. After unbind
 * the fragment holds no view references, and a second unbind throws.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.reserve;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class ReserveResultFragment_ViewBinding implements Unbinder {
	private ReserveResultFragment target;

	/**
	 * Holds the button as a plain View so unbind can detach its click listener after the
	 * fragment's field is nulled.
	 */
	private View clickView;

	@UiThread
	public ReserveResultFragment_ViewBinding(final ReserveResultFragment target, View source) {
		this.target = target;

		// Each findRequiredViewAsType throws if the id is missing from source or the view has
		// another type, so binding fails before the fragment can use a null field.
		target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
		target.tvReservationTime = Utils.findRequiredViewAsType(source, R.id.tvReservationTime, "field 'tvReservationTime'", TextView.class);
		target.tvReservationName = Utils.findRequiredViewAsType(source, R.id.tvReservationName, "field 'tvReservationName'", TextView.class);
		target.tvReservationAddress = Utils.findRequiredViewAsType(source, R.id.tvReservationAddress, "field 'tvReservationAddress'", TextView.class);
		target.tvHealthyCode = Utils.findRequiredViewAsType(source,R.id.tvReservationHealthCode,"field 'tvHealthyCode'",TextView.class);
		View view;
		// The button is found once and then cast, so the same View instance backs both the
		// btnConfirm field and the click wiring.
		view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
		target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
		clickView = view;
		// ButterKnife's debouncing listener drops a click that arrives before the previous one has
		// been processed, so one fast double tap does not call onViewClicked twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
		target.tvReservedTime = Utils.findRequiredViewAsType(source, R.id.tvReservedTime, "field 'tvReservedTime'", TextView.class);
		target.imgUserType = Utils.findRequiredViewAsType(source, R.id.img_userType, "field 'imgUserType'", ImageView.class);
		target.imgReservedLabel = Utils.findRequiredViewAsType(source, R.id.imgReservedLabel, "field 'imgReservedLabel'", ImageView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		ReserveResultFragment target = this.target;
		// target is nulled on the first unbind, so a repeated call throws instead of clearing the
		// fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgAvatar = null;
		target.tvReservationTime = null;
		target.tvReservationName = null;
		target.tvReservationAddress = null;
		target.tvHealthyCode = null;
		target.btnConfirm = null;
		target.scrollView = null;
		target.tvReservedTime = null;
		target.imgUserType = null;
		target.imgReservedLabel = null;

		// Removing the listener stops the button's anonymous listener, which captured target, from
		// keeping the fragment reachable.
		clickView.setOnClickListener(null);
		clickView = null;
	}
}
