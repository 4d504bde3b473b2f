/*
 * Runs the express-account registration screen. It puts a form fragment and a result fragment into
 * one container and passes form actions (register, load the company list, upload the photo) to the
 * presenter. Presenter callbacks are sent back to whichever fragment is attached. The company list
 * is cached in companyListResp and kept in the saved-state bundle, so the form can rebuild its
 * pickers after the activity is recreated. For the card photo, takePhoto starts the camera,
 * onActivityResult loads the bitmap and hands it to the presenter, and onPhotoEncoded or
 * onImageMissing closes the loading dialog.
 */
package cn.gov.obdavio.ns.wz.newstyle.express.apply;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpRegisterBean;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpUserResp;
import cn.gov.obdavio.ns.wz.career.express.entity.LoadCompanyListResp;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.CommonResultFragment;
import cn.gov.obdavio.ns.wz.newstyle.express.use.ExpressMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import app.ui.base.ActivityStack;
import app.express.presenter.ExpressRegisterPresenter;
import app.express.presenter.ExpressRegisterView;
import app.bitmap.BitmapScaler;
import app.util.DeviceUtils;
import app.util.ImageUtils2;

import java.io.File;

public class ExpressApplyActivity extends BaseMvpActivity<ExpressRegisterPresenter> implements ExpressRegisterView {
    /**
     * Request code that onActivityResult checks to recognise the camera result.
     */
    private static final int REQUEST_CODE_PHOTO = 0x65;
    /**
     * Bundle key under which companyListResp is written in onSaveInstanceState and read back in
     * initData.
     */
    private static final String SAVE_COMPANY_LIST_KEY = "saveCompanyListDataKey";

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.copyright)
    public TextView copyright;
    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;

    /**
     * Last company list received from the presenter. The form reads it through getCompanyListResp
     * to build its pickers, and it survives recreation through the saved-state bundle.
     */
    private LoadCompanyListResp companyListResp;
    /**
     * Camera output file on Android P and below. Each shot overwrites the same file.
     */
    private String photoPath;
    /**
     * Camera target above Android P. It stays null until takePhoto runs on such a device.
     */
    private Uri photoUri;
    private ExpressApplyFragment applyFragment;
    private CommonResultFragment resultFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }

    @Override
    public void initView() {
        toolbar.setShowButtonLine(true);
        toolbar.setTitle(R.string.title_register_express_account);
        toolbar.setOnLeftButtonClickListener(this::onBackButtonClicked);
        stepIndicator.setVisibility(View.GONE);

        // For example, if the cache dir is "/x/cache", photoPath becomes
        // "/x/cache/Pictures/WzTemp.png".
        String picturesDir = WzApp.getInstance().getExternalCacheDir() + File.separator + Environment.DIRECTORY_PICTURES;
        photoPath = picturesDir + File.separator + "WzTemp.png";
    }

    @Override
    public ExpressRegisterPresenter createPresenter() {
        return new ExpressRegisterPresenter(this);
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public void initData(Bundle intent) {
        // The bundle is the saved state, so it is null on first launch and no cached list is read
        // then.
        initFragments(intent);
        if (intent != null) {
            companyListResp = intent.getParcelable(SAVE_COMPANY_LIST_KEY);
        }
    }

    /**
     * On first creation both fragments are added and the form is shown. On recreation the fragment
     * manager has already restored them, so they are found again by the same simple-name tags
     * instead of being added a second time.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            applyFragment = new ExpressApplyFragment();
            resultFragment = new CommonResultFragment();

            // both fragments share the container; showFragment switches which one is visible
            addFragment(R.id.fragment_container, applyFragment, ExpressApplyFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, resultFragment, CommonResultFragment.class.getSimpleName());
            showFragment(applyFragment);
        } else {
            applyFragment = (ExpressApplyFragment) getSupportFragmentManager().findFragmentByTag(ExpressApplyFragment.class.getSimpleName());
            resultFragment = (CommonResultFragment) getSupportFragmentManager().findFragmentByTag(CommonResultFragment.class.getSimpleName());
        }
    }

    /**
     * Hides whichever of the two fragments is not toShow, each with its own slide animation, then
     * shows toShow and records it as currentFragment. For example, showing resultFragment hides
     * applyFragment with the right-in/left-out animations.
     */
    public void showFragment(Fragment toShow) {
        FragmentTransaction ft = beginFragmentTransaction();
        if (!(toShow instanceof ExpressApplyFragment) && applyFragment != null) {
            ft.setTransition(4097);
            ft.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            ft.hide(applyFragment);
        }
        if (!(toShow instanceof CommonResultFragment) && resultFragment != null) {
            ft.setTransition(4097);
            ft.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            ft.hide(resultFragment);
        }
        ft.show(toShow);
        ft.commit();
        currentFragment = toShow;
    }

    private void onBackButtonClicked(View view) {
        onBackPressed();
    }

    /**
     * Called by the form's Next button with the bean it built.
     */
    public void submitRegister(ExpRegisterBean registerBean) {
        presenter.registerExpress(registerBean);
    }

    private void openExpressMain(ExpUserResp expUser) {
        Intent intent = new Intent(this, ExpressMainActivity.class);
        // The flag clears activities above an existing ExpressMainActivity, and finish removes
        // this registration screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("IntentData", expUser);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRegisterSuccess(ExpUserResp expUser) {
        // The isAdded check covers the case where the result fragment is not attached; then
        // nothing is shown.
        if (resultFragment != null && resultFragment.isAdded()) {
            resultFragment.showResult(true, getString(R.string.tips_submit_success), getString(R.string.text_express_applying_tips));
            // The listener captures this expUser, so the result screen's action opens the main
            // screen with the account just registered.
            resultFragment.setListener(() -> openExpressMain(expUser));
            showFragment(resultFragment);
        }
    }

    public void requestCompanyList() {
        presenter.loadCompanyList();
    }

    @Override
    public void showCompanyList(LoadCompanyListResp companyListResp) {
        // The list is stored even when the form is not attached, so a later tap on the company
        // field can use it without a new request.
        this.companyListResp = companyListResp;
        if (applyFragment != null && applyFragment.isAdded()) {
            applyFragment.showCompanyList(companyListResp);
        }
    }

    public void takePhoto() {
        // Above Android P the camera writes to a content URI from DeviceUtils; otherwise photoPath
        // is the target.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            photoUri = DeviceUtils.createImageUri();
        }
        DeviceUtils.openCamera(this, photoPath, photoUri, REQUEST_CODE_PHOTO);
    }

    @Override
    public void onPhotoEncoded(String base64) {
        if (applyFragment != null && applyFragment.isAdded()) {
            // The display step is posted through messageHandler rather than run inside this
            // callback.
            messageHandler.post(() -> showCardPhoto(base64));
        }

        // Runs whether or not the form is attached, closing the dialog opened by
        // showDefaultLoading in onActivityResult.
        hideLoadingDialog();
    }

    private void showCardPhoto(String base64) {
        applyFragment.displayCardPhoto(base64);
    }

    @Override
    public void onImageMissing() {
        hideLoadingDialog();
        showErrorRes(R.string.text_get_photo_fail, null);
    }

    public LoadCompanyListResp getCompanyListResp() {
        return companyListResp;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled shots and other request codes are ignored, and no loading dialog is shown for
        // them.
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK) {
            showDefaultLoading();
            Bitmap bitmap = null;
            // Uses the same SDK split as takePhoto, so the bitmap is read from wherever the camera
            // wrote it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                bitmap = ImageUtils2.loadScaledBitmap(this, photoUri);
            } else {
                bitmap = BitmapScaler.loadBitmap(photoPath);
            }
            presenter.uploadPhoto(bitmap);
        }
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    /**
     * super is not called, so the back key alone never closes the screen. Only confirming the
     * dialog finishes activities back to MainActivity through ActivityStack.
     */
    @Override
    public void onBackPressed() {
        final int titleId = R.string.title_register_express_account;
        String title = getString(titleId);
        String msg = getString(R.string.format_str_if_need_exit, title);
        showConfirmDialogOnUi(null, msg, null, null, true,
                view -> ActivityStack.finishActivitiesUntil(MainActivity.class), null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // companyListResp may still be null if no list has arrived yet.
        outState.putParcelable(SAVE_COMPANY_LIST_KEY, companyListResp);
        super.onSaveInstanceState(outState);
    }
}
