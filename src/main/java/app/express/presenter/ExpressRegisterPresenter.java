/*
 * Backs the courier registration screen. It encodes a photo off the main thread, loads the list of
 * courier companies and submits a registration, and it reports each outcome through
 * ExpressRegisterView. Both network calls put the login token and a service name into an
 * ExpressBaseReqEntity, serialize it to JSON and subscribe a BaseObserver. Each success handler
 * re-parses ret_data into a typed response and treats a null parse or a ret_code other than 1 as
 * an error. Photo work runs on a thread pool that detachView shuts down, so uploadPhoto cannot be
 * used after detach.
 */
package app.express.presenter;

import android.graphics.Bitmap;
import android.util.Base64;

import cn.gov.obdavio.ns.wz.career.express.entity.ExpRegisterBean;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpSvcResp;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpUserApplyResp;
import cn.gov.obdavio.ns.wz.career.express.entity.LoadCompanyListResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.ExpressBaseReqEntity;

import app.ui.base.BasePresenter;
import app.login.LoginState;
import app.bitmap.BitmapScaler;
import app.util.DensityUtils;
import app.util.JsonUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ExpressRegisterPresenter extends BasePresenter<ExpressRegisterView> {


    /**
     * Creates threads on demand, so several photo encodes can run at once; the pool belongs to
     * this presenter and is stopped in detachView.
     */
    private final ExecutorService executor;

    public ExpressRegisterPresenter(ExpressRegisterView view) {
        super(view);
        executor = Executors.newCachedThreadPool();
    }

    @Override
    public void detachView() {
        // Running encodes get up to 300 ms to finish before shutdownNow interrupts them; an
        // interrupt during the wait also forces shutdownNow.
        try {
            executor.shutdown();
            if (!executor.awaitTermination(300, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
        }
        super.detachView();
    }

    /**
     * 在后台压缩照片并转换为Base64字符串
     */
    public void uploadPhoto(Bitmap bitmap) {
        // A null bitmap is reported right away and never reaches the worker, where getWidth would
        // throw.
        if (bitmap == null) {
            view.onImageMissing();
            return;
        }

        // Throws RejectedExecutionException if called after detachView has shut the pool down.
        executor.execute(new ImageEncodeTask(bitmap));
    }

    /**
     * 加载快递公司列表
     */
    public void loadCompanyList() {
        ExpressBaseReqEntity reqEntity = new ExpressBaseReqEntity();
        reqEntity.setLogin_token(LoginState.getInstance().getLoginToken());
        reqEntity.setExp_svc_name("loadCompanyList");

        String ss = JsonUtils.getInstance().toJson(reqEntity);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getExpList(ss), new BaseObserver<ExpSvcResp>(view, true) {
            @Override
            public void onSuccess(ExpSvcResp expSvcResp) {
                // ret_data is turned back into a JSON string and parsed again into
                // LoadCompanyListResp; a null result means the payload could not be parsed.
                LoadCompanyListResp resp = JsonUtils.getInstance().fromJsonClass(expSvcResp.getRet_data().toString(), LoadCompanyListResp.class);
                // An unparsable payload and a non-1 code both end in showErrorAlert(null), with no
                // message.
                if (resp == null) {
                    view.showErrorAlert(null);
                    return;
                }
                if (resp.getRet_code() == 1) {
                    // A successful code with a null or empty list still counts as an error, so
                    // showCompanyList only ever gets a non-empty list.
                    if (resp.getCompanylist() == null || resp.getCompanylist().size() == 0)
                        view.showErrorAlert(null);
                    else
                        view.showCompanyList(resp);
                } else {
                    view.showErrorAlert(null);
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                // Transport failures are the only path here that passes a message to
                // showErrorAlert.
                view.showErrorAlert(e.getErrorMsg());
            }
        });
    }

    /**
     * 注册快递员
     */
    public void registerExpress(ExpRegisterBean bean) {
        ExpressBaseReqEntity reqEntity = new ExpressBaseReqEntity();
        reqEntity.setLogin_token(LoginState.getInstance().getLoginToken());
        reqEntity.setExp_svc_name("register");
        // The bean is nested as req_data and serialized together with the token and the service
        // name "register".
        reqEntity.setReq_data(bean);

        String ss = JsonUtils.getInstance().toJson(reqEntity);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().expBaseCall(ss), new BaseObserver<ExpSvcResp>(view, true) {
            @Override
            public void onSuccess(ExpSvcResp expSvcResp) {
                ExpUserApplyResp resp = JsonUtils.getInstance().fromJsonClass(expSvcResp.getRet_data().toString(), ExpUserApplyResp.class);
                if (resp == null) {
                    view.showErrorAlert(null);
                    return;
                }
                if (resp.getRet_code() == 1) {
                    // Only ret_code 1 reaches onRegisterSuccess, which receives the nested
                    // ret_data of the parsed response.
                    view.onRegisterSuccess(resp.getRet_data());
                } else {
                    view.showErrorAlert(null);
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                view.showErrorAlert(e.getErrorMsg());
            }
        });
    }

    /**
     * 将图片转换为Base64字符串
     */
    public class ImageEncodeTask implements java.lang.Runnable {

        /**
         * Reassigned in run as the image is scaled and compressed, so it ends up holding the final
         * bitmap.
         */
        private Bitmap bitmap;

        public ImageEncodeTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // Example: a 1200x900 image gives a factor of 0.5 and a height of 450, so it becomes
            // 600x450. Widths under 600 skip scaling, and a width of exactly 600 is rescaled to
            // 600.
            if (bitmap.getWidth() >= 600) {
                float scaleWidth = (float) 600 / bitmap.getWidth();
                int scaleHeight = (int) (bitmap.getHeight() * scaleWidth);
                bitmap = BitmapScaler.scale(bitmap, 600, scaleHeight, true);
            }

            // The size limit passed here is 150 * 1024 = 153600; the JPEG bytes are taken after
            // this step.
            bitmap = BitmapScaler.compress(bitmap, 150 * 1024, true);
            byte[] bytes = DensityUtils.toByteArray(bitmap, Bitmap.CompressFormat.JPEG);

            // Base64.DEFAULT inserts line breaks into the output, unlike the NO_WRAP encoding used
            // by the printer presenter.
            String stringBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            // Runs on the pool thread, so the view has to move any UI work to the main thread
            // itself.
            view.onPhotoEncoded(stringBase64);
        }
    }
}
