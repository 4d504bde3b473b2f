/*
 * Connects ReserveRecordFragment's RecyclerView field to the view in its inflated layout and
 * clears that field on unbind.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.reserve;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class ReserveRecordFragment_ViewBinding implements Unbinder {
	private ReserveRecordFragment target;

	@UiThread
	public ReserveRecordFragment_ViewBinding(ReserveRecordFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is absent from source or the view is not a
		// RecyclerView.
		target.reserveRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyReserveRecord, "field 'reserveRecyclerView'", RecyclerView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		ReserveRecordFragment target = this.target;
		// target is nulled on the first unbind, so a second call lands here and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.reserveRecyclerView = null;
	}
}
