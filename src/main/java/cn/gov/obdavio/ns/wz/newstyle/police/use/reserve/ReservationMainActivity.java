/*
 * Hosts the reservation-check flow in one container, switching between identity-card reading, a
 * multi-order list, a single-order result and an empty state. Entry data either comes from intent
 * extras and saved state in initData, or from the presenter through showCitizenInfo after a card
 * read or QR scan. switchFragment hides every other existing step, shows the chosen one and
 * adjusts toolbar and status bar. The fragments call back through listener interfaces (onReserve,
 * onVerify, onComplete, onVerifiedChanged), which the activity answers by driving the presenter or
 * switching steps. scanType records whether the entry step is card reading or QR scanning; the
 * back and "continue" paths use it to decide where to return.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.reserve;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import app.util.ToastUtils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.CitizenInfoResp;
import cn.gov.obdavio.ns.wz.newstyle.common.CommonScanQRActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.badge.BadgeReadFragment;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import app.police.citizen.info.CitizenInfoPresenter;
import app.police.citizen.info.CitizenInfoView;

/**
 * 使用端，预约主页面
 */
public class ReservationMainActivity extends BaseMvpActivity<CitizenInfoPresenter> implements CitizenInfoView, BadgeReadFragment.IdInfoListener, ReserveResultFragment.ReserveResultListener, ReserveRecordFragment.ReserveRecordListener {

   /**
    * Intent extra keys a caller uses to hand in citizen data and a portrait string, so the flow
    * skips the entry step.
    */
   public static final String RESERVATION_INFO_KEY = "reservationInfoKey";
   public static final String RESERVATION_PORTRAIT_KEY = "reservationPortraitKey";
   /**
    * Keys for the saved instance state. The first two are also reused as argument keys when
    * handing data to the result and record fragments.
    */
   private static final String SAVE_DATA_FIRST_KEY = "saveDataFirstKey";
   private static final String SAVE_DATA_SECOND_KEY = "saveDataSecondKey";
   private static final String SAVE_DATA_THIRD_KEY = "saveDataThirdKey";
   @BindView(R.id.toolbar)
   public AuthToolBar toolbar;
   @BindView(R.id.stepIndicator)
   public StepIndicator stepIndicator;
   @BindView(R.id.fragment_container)
   public FrameLayout fragmentContainer;
   public static final String RESERVATION_SCAN_TYPE_KEY = "reservationScanType";
   public static final String RESERVATION_READ_CARD_TYPE_KEY = "reservationReadCardType";

   /**
    * Use the {@link ActivityResultLauncher} instead of {@link #SCAN_REQUEST_CODE}
    */
   @Deprecated
   private static final int SCAN_REQUEST_CODE = 10011;
   /**
    * Current citizen data. It drives which step is shown and is needed by handleResultBack, which
    * reads its order list.
    */
   private CitizenInfoResp citizenInfo;
   private String portrait;
   private BadgeReadFragment badgeFragment;
   private ReserveResultFragment resultFragment;
   /**
    * Set through onVerifiedChanged. Decides whether backing out of the result step checks the
    * selected order's cancel status.
    */
   private boolean verified;
   /**
    * One of the two RESERVATION_*_TYPE_KEY values. Read-card means "back to start" shows the badge
    * fragment; scan means "back to start" asks for the camera and rescans.
    */
   private String scanType = RESERVATION_SCAN_TYPE_KEY;
   private ReserveRecordFragment recordFragment;
   private ReserveNoRecordFragment noRecordFragment;
   /**
    * Order picked via onReserve. -1 until then; it is saved and restored with the instance state.
    */
   private Long activityOrderId = -1L;

   /**
    * Registered as a field initializer so the launcher exists before the activity is started,
    * which the activity-result API requires.
    */
   private final ActivityResultLauncher<Intent> scanLauncher = registerForActivityResult(
         new ActivityResultContracts.StartActivityForResult(),
         this::onScanResult
   );

   @Override
   public CitizenInfoPresenter createPresenter() {
      return new CitizenInfoPresenter(this);
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_base_stepindictor;
   }

   @Override
   public void onAfterInit() {
      super.onAfterInit();

      // The badge fragment exists only when the flow began without citizen data, so it alone is
      // null-checked.
      if (badgeFragment != null) {
         badgeFragment.setListener(this);
      }
      resultFragment.setListener(this);
      noRecordFragment.setListener(this);
      recordFragment.setListener(this);
   }

   @Override
   public boolean isOnlineEnabled() {
      return true;
   }

   @Override
   public void initView() {

      stepIndicator.setVisibility(View.GONE);
      toolbar.setTitle(R.string.title_reserve_id_card);
      toolbar.setOnLeftButtonClickListener(this::onBackButtonClicked);
      toolbar.setShowButtonLine(true);
   }

   private void onBackButtonClicked(View v) {
      onBackPressed();
   }

   /**
    * Null fragments are ignored. Every other non-null step fragment is hidden with
    * left-in/right-out animations when isNext is true and the reverse otherwise. Each
    * setCustomAnimations call applies to the hide that follows it. Leaving the result step also
    * restores the white status bar with dark icons (API 23+) and the light toolbar theme. The
    * target fragment is then shown, and currentFragment records it for onBackPressed.
    */
   public void switchFragment(Fragment fragment, boolean isNext) {
      int SDK_INT = Build.VERSION.SDK_INT;

      if (fragment == null) {
         return;
      }
      FragmentTransaction ft = beginFragmentTransaction();

      if (!(fragment instanceof BadgeReadFragment) && badgeFragment != null) {
         ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
         if (isNext) {
            ft.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
         }
         else {
            ft.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
         }
         ft.hide(badgeFragment);
      }

      if (!(fragment instanceof ReserveRecordFragment) && recordFragment != null) {
         ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
         if (isNext) {
            ft.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
         }
         else {
            ft.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
         }
         ft.hide(recordFragment);
      }

      if (!(fragment instanceof ReserveResultFragment) && resultFragment != null) {
         ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
         if (isNext) {
            ft.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
         }
         else {
            ft.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
         }

         ft.hide(resultFragment);

         // setStatusBarColor needs API 21 and the light-status-bar flag needs API 23, hence the
         // nested checks.
         if (SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            if (SDK_INT >= 23) {
               getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
         }
         toolbar.applyTheme(true);
      }

      if (!(fragment instanceof ReserveNoRecordFragment) && noRecordFragment != null) {
         ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
         if (isNext) {
            ft.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
         }
         else {
            ft.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
         }
         ft.hide(noRecordFragment);
      }

      // Title depends on the target: card reading gets the reservation title, the result step gets
      // the main status-bar colour and dark toolbar theme, and any other step gets the generic use
      // title.
      if (fragment instanceof BadgeReadFragment) {
         toolbar.setShowTitleView(getString(R.string.title_reserve_id_card));
      }
      else if (fragment instanceof ReserveResultFragment) {
         if (SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.main));
            if (SDK_INT >= 23) {
               getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
         }
         toolbar.applyTheme(false);
      }
      else {
         toolbar.setShowTitleView(getString(R.string.text_use));
      }

      //show
      ft.show(fragment);

      ft.commit();

      currentFragment = fragment;

   }

   /**
    * On a fresh start, citizen data comes only from the intent; after recreation it comes from
    * saved state, along with activityOrderId (default -1). With data, the step follows the order
    * count: one order shows the result, more than one shows the list, and zero shows the empty
    * state. For example, two orders select recordFragment. Without data the flow starts at card
    * reading.
    */
   @Override
   public void initData(Bundle savedInstanceState) {
      if (savedInstanceState == null) {
         if (getIntent() != null && getIntent().hasExtra(RESERVATION_INFO_KEY) && getIntent().getParcelableExtra(RESERVATION_INFO_KEY) != null) {
            citizenInfo = getIntent().getParcelableExtra(RESERVATION_INFO_KEY);
            portrait = getIntent().getStringExtra(RESERVATION_PORTRAIT_KEY);
         }
      }
      else {
         citizenInfo = savedInstanceState.getParcelable(SAVE_DATA_FIRST_KEY);
         portrait = savedInstanceState.getString(SAVE_DATA_SECOND_KEY);
         activityOrderId = savedInstanceState.getLong(SAVE_DATA_THIRD_KEY, -1);
      }

      if (citizenInfo != null) {
         setupFragments(savedInstanceState, citizenInfo, portrait);
         // On a fresh start with data the badge fragment is never created, so the mode becomes
         // scan. After recreation, a surviving badge fragment means the flow started by reading a
         // card.
         scanType = badgeFragment != null ? RESERVATION_READ_CARD_TYPE_KEY : RESERVATION_SCAN_TYPE_KEY;

         if (citizenInfo.getActivity_order_list().size() == 1) {
            switchFragment(resultFragment, false);
         }
         else if (citizenInfo.getActivity_order_list().size() > 1) {
            switchFragment(recordFragment, false);
         }
         else {
            switchFragment(noRecordFragment, false);
         }
      }
      else {
         scanType = RESERVATION_READ_CARD_TYPE_KEY;
         setupFragments(savedInstanceState, null, null);
         switchFragment(badgeFragment, false);
      }
   }

   /**
    * On a fresh start it creates and adds all step fragments under their class simple names,
    * adding the badge fragment only when there is no citizen data. Only the fragment that will be
    * shown first receives the data as arguments. After recreation the fragment manager already
    * holds the fragments, so they are looked up by those same tags instead of being re-created.
    */
   private void setupFragments(Bundle savedInstanceState, CitizenInfoResp citizenInfo, String portrait) {
      if (savedInstanceState == null) {
         recordFragment = new ReserveRecordFragment();
         resultFragment = new ReserveResultFragment();
         noRecordFragment = new ReserveNoRecordFragment();

         if (citizenInfo != null && citizenInfo.getActivity_order_list().size() == 1) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(SAVE_DATA_FIRST_KEY, citizenInfo);
            bundle.putString(SAVE_DATA_SECOND_KEY, portrait);
            resultFragment.setArguments(bundle);
         }
         else if (citizenInfo != null && citizenInfo.getActivity_order_list().size() > 1) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(SAVE_DATA_FIRST_KEY, citizenInfo);
            bundle.putString(SAVE_DATA_SECOND_KEY, portrait);
            recordFragment.setArguments(bundle);
         }

         addFragment(R.id.fragment_container, recordFragment, ReserveRecordFragment.class.getSimpleName());
         addFragment(R.id.fragment_container, resultFragment, ReserveResultFragment.class.getSimpleName());
         addFragment(R.id.fragment_container, noRecordFragment, ReserveNoRecordFragment.class.getSimpleName());


         if (citizenInfo == null) {
            badgeFragment = new BadgeReadFragment();
            Bundle bundle = new Bundle();
            // The fragment is told the data is not in the disconnected state.
            bundle.putBoolean("dataIsDisconnectKey", false);
            badgeFragment.setArguments(bundle);
            addFragment(R.id.fragment_container, badgeFragment, BadgeReadFragment.class.getSimpleName());
         }
      }
      else {
         badgeFragment = (BadgeReadFragment) getSupportFragmentManager().findFragmentByTag(BadgeReadFragment.class.getSimpleName());
         recordFragment = (ReserveRecordFragment) getSupportFragmentManager().findFragmentByTag(ReserveRecordFragment.class.getSimpleName());
         resultFragment = (ReserveResultFragment) getSupportFragmentManager().findFragmentByTag(ReserveResultFragment.class.getSimpleName());
         noRecordFragment = (ReserveNoRecordFragment) getSupportFragmentManager().findFragmentByTag(ReserveNoRecordFragment.class.getSimpleName());
      }
   }

   @Override
   public void onIdInfoRead(IdInfo result) {
      presenter.saveDirectExam(result, 0, 0);
   }

   /**
    * Same order-count rule as initData, but the data is pushed into already-added fragments
    * through loadOrder/showRecords rather than through arguments. A single order loads with order
    * id 0.
    */
   @Override
   public void showCitizenInfo(CitizenInfoResp citizenInfo, String portrait) {
      this.citizenInfo = citizenInfo;
      this.portrait = portrait;

      if (citizenInfo.getActivity_order_list().size() == 1) {
         resultFragment.loadOrder(citizenInfo, portrait, 0L);
         switchFragment(resultFragment, false);
      }
      else if (citizenInfo.getActivity_order_list().size() > 1) {
         recordFragment.showRecords(citizenInfo, portrait);
         switchFragment(recordFragment, false);
      }
      else {
         switchFragment(noRecordFragment, false);
      }
   }

   /**
    * Called when a specific order is picked from the list. The id is kept so handleResultBack and
    * saved state can find that order again.
    */
   @Override
   public void onReserve(CitizenInfoResp citizenInfo, String portrait, long activityOrderId) {
      this.citizenInfo = citizenInfo;
      this.portrait = portrait;
      this.activityOrderId = activityOrderId;

      resultFragment.loadOrder(citizenInfo, portrait, activityOrderId);
      switchFragment(resultFragment, false);
   }

   @Override
   public void onPermissionsGranted() {
      super.onPermissionsGranted();

      final Intent intent = new Intent(this, CommonScanQRActivity.class);
      intent.putExtra("titleKey", getString(R.string.title_scan_police_qrcode));
      scanLauncher.launch(intent);
   }

   /**
    * Result code 1005 with a non-empty qr_code_content extra starts a citizen lookup. An empty
    * string is ignored, and a missing extra shows the wrong-QR toast. Code 1006 shows the same
    * toast. Cancelling the scanner finishes the whole activity.
    */
   private void onScanResult(ActivityResult result) {
      if (result.getResultCode() == 1005) {
         if (result.getData() != null && result.getData().hasExtra("qr_code_content")) {
            final String qrCode = result.getData().getStringExtra("qr_code_content");

            if (!TextUtils.isEmpty(qrCode)) {
               onQrcodeScanned(qrCode);
            }
         }
         else {
            ToastUtils.show(getString(R.string.text_police_authority_scan_wrong_qr_code));
         }
      }
      else if (result.getResultCode() == 1006) {
         ToastUtils.show(getString(R.string.text_police_authority_scan_wrong_qr_code));
      }
      else if (result.getResultCode() == Activity.RESULT_CANCELED) {
         finish();
      }
   }

   private void onQrcodeScanned(String qrCode) {
      // The current location is sent along with the scanned code to the presenter.
      final double latitude = getLatitude();
      final double longitude = getLongitude();
      presenter.loadCitizenByQrcode(qrCode, latitude, longitude);
   }

   @Override
   public void onVerify(long orderId, int activityId) {
      presenter.useActivityOrder(orderId, activityId);
   }

   @Override
   public void onComplete() {
      if (scanType.equals(RESERVATION_READ_CARD_TYPE_KEY)) {
         switchFragment(badgeFragment, true);
      }
      else {
         requestPermissions(Manifest.permission.CAMERA);
      }
   }

   @Override
   public void onOrderUsed() {
      resultFragment.markVerified();
   }

   @Override
   public void onBackPressed() {

      if (currentFragment instanceof ReserveRecordFragment) {
         if (scanType.equals(RESERVATION_READ_CARD_TYPE_KEY)) {
            switchFragment(badgeFragment, true);
         }
         else {
            requestPermissions(Manifest.permission.CAMERA);
         }
      }
      else if (currentFragment instanceof ReserveResultFragment) {
         handleResultBack();
      }
      else {
         super.onBackPressed();
      }

   }

   @Override
   public boolean isPermissionGranted() {
      return true;
   }

   @Override
   public void onSaveInstanceState(@NonNull Bundle outState) {
      outState.putParcelable(SAVE_DATA_FIRST_KEY, citizenInfo);
      outState.putString(SAVE_DATA_SECOND_KEY, portrait);
      outState.putLong(SAVE_DATA_THIRD_KEY, activityOrderId);
      super.onSaveInstanceState(outState);
   }

   /**
    * Unverified: with more than one order, back returns to the list; otherwise it returns to the
    * entry step. Verified: it finds the order matching activityOrderId. A cancelStatus of 1
    * returns to the list, and any other status returns to the entry step. If no order matches, for
    * example because activityOrderId is still -1 and no order has that id, default back handling
    * runs.
    */
   private void handleResultBack() {
      if (!verified) {
         if (citizenInfo.getActivity_order_list().size() > 1) {
            switchFragment(recordFragment, true);
         }
         else {
            if (scanType.equals(RESERVATION_READ_CARD_TYPE_KEY)) {
               switchFragment(badgeFragment, true);
            }
            else {
               requestPermissions(Manifest.permission.CAMERA);
            }
         }
      }
      else {
         for (CitizenInfoResp.ActivityOrderBean item : citizenInfo.getActivity_order_list()) {
            if (item.getActivityOrderId() == activityOrderId) {

               if (item.getCancelStatus() == 1) {
                  switchFragment(recordFragment, true);
               }
               else {
                  if (scanType.equals(RESERVATION_READ_CARD_TYPE_KEY)) {
                     switchFragment(badgeFragment, true);
                  }
                  else {
                     requestPermissions(Manifest.permission.CAMERA);
                  }
               }
               return;
            }
         }

         super.onBackPressed();
      }
   }

   @Override
   public void onVerifiedChanged(boolean verified) {
      this.verified = verified;
      if (verified) {
         toolbar.setShowTitleView(getString(R.string.text_reserve_result));
      }
      else {
         toolbar.setShowTitleView(getString(R.string.text_confirm_use));
      }
   }

   /**
    * Read by ReserveNoRecordFragment when it attaches, to label its continue button.
    */
   public String getScanType() {
      return scanType;
   }
}
