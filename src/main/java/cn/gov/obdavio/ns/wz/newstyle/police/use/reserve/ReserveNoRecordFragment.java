/*
 * Shows the empty state when a citizen has no reservation orders, with a single button that hands
 * control back to the host through ActionCallback.onComplete(). The button's label depends on the
 * host's scan mode, which is read once when the fragment attaches.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.reserve;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;

import app.ui.base.BaseMvpFragment;
import app.police.citizen.info.ActionCallback;

public class ReserveNoRecordFragment extends BaseMvpFragment {

   @BindView(R.id.btn_stepCheckReservation)
   public Button btnStepCheckReservation;
   private ActionCallback listener;
   /**
    * Copied from the host in onAttach. It is null if the host returned null, which labels the
    * button for card reading.
    */
   private String scanType;

   @Override
   public void onFragmentShow() {

   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_reserve_no_record;
   }

   @Override
   public void initView() {
      // Calling equals on the constant keeps a null scanType safe. Any value other than the scan
      // key gets the card-reading label.
      if (ReservationMainActivity.RESERVATION_SCAN_TYPE_KEY.equals(scanType)) {
         btnStepCheckReservation.setText(getString(R.string.text_reserve_continue, getString(R.string.text_police_scan_title_first)));
      }
      else {
         btnStepCheckReservation.setText(getString(R.string.text_reserve_continue, getString(R.string.text_police_read_card_title_first)));
      }
   }

   @Override
   public void initData(Bundle savedInstanceState) {

   }

   @OnClick(R.id.btn_stepCheckReservation)
   public void onViewClicked(View view) {
      switch (view.getId()) {
         case R.id.btn_stepCheckReservation:
            // The listener is cleared in onDetach, so a click after detaching does nothing.
            if (listener != null) {
               listener.onComplete();
            }
            break;
      }
   }

   public void setListener(ActionCallback listener) {
      this.listener = listener;
   }

   @Override
   public void onAttach(@androidx.annotation.NonNull Context context) {
      super.onAttach(context);
      // The cast requires the host to be ReservationMainActivity; any other host throws a
      // ClassCastException on attach.
      scanType = ((ReservationMainActivity) context).getScanType();
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // Dropping the callback on detach keeps the fragment from holding a reference to the host
      // after it leaves.
      listener = null;
   }
}
