/*
 * Fetches the officer's exam-task QR code content for display and saves a rendered view of it to
 * the device gallery. loadQrCode is an asynchronous network call whose result reaches the view.
 * saveScreenshot hands a SaveBitmapTask to a thread pool owned by the presenter, and the task
 * reports back directly to the activity through a weak reference. detachView shuts the pool down
 * before detaching, so a later saveScreenshot call makes the executor throw
 * RejectedExecutionException.
 */
package app.police.examinetask;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.career.police.entity.request.GetPoliceQrCodeRequestEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.GetPoliceQrCodeResponseEntity;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.police.use.task.ExamineTaskQrCodeActivity;

import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.BitmapHelper;
import app.util.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 考核任务二维码的展示与保存
 */
public class ExamineQrCodePresenter extends BasePresenter<ExamineQrCodeView> {


    /**
     * Cached pool: each save runs on an idle or newly created thread, never on the caller's
     * thread, and idle threads are reclaimed.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public ExamineQrCodePresenter(ExamineQrCodeView view) {
        super(view);
    }

    public void loadQrCode() {
        GetPoliceQrCodeRequestEntity getPoliceQrCodeRequestEntity = new GetPoliceQrCodeRequestEntity(LoginState.getInstance().getLoginToken());
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getPoliceQrcCodeCall(JsonUtils.obtain().toJson(getPoliceQrCodeRequestEntity)), new BaseObserver<GetPoliceQrCodeResponseEntity>(view, true) {
            @Override
            public void onSuccess(GetPoliceQrCodeResponseEntity response) {
                // A missing data object and empty content are both treated as a failure with the
                // default error alert, so showQrCode only ever receives non-empty content.
                if (response.getData() == null || TextUtils.isEmpty(response.getData().getQrcodeContent())) {
                    view.showErrorAlert(null);
                    return;
                }
                view.showQrCode(response.getData().getQrcodeContent());
            }

            @Override
            public void onFailure(NetErrorException e) {
                view.showErrorAlert(e.getErrorMsg());
            }
        });
    }

    /**
     * 把控件保存为图片
     */
    public void saveScreenshot(WeakReference<ExamineTaskQrCodeActivity> weakReference,int id){
        // Only the weak reference and view id are passed, so a pending save does not keep a
        // finished activity reachable.
        SaveBitmapTask bitmapTask = new SaveBitmapTask(weakReference,id);
        executor.execute(bitmapTask);
    }

    @Override
    public void detachView() {
        // Waits at most 300 ms for a save in progress to finish, then interrupts it. An interrupt
        // while waiting also forces shutdownNow. super.detachView runs in every case because the
        // exception is caught.
        try {
            executor.shutdown();
            if (!executor.awaitTermination(300,
                    TimeUnit.MILLISECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
        }
        super.detachView();
    }

    /**
     * Static, so it holds no implicit reference to the presenter. The activity is reached only
     * through activityRef, which may be cleared at any point while the task runs.
     */
    public static class SaveBitmapTask implements Runnable{

        private final WeakReference<ExamineTaskQrCodeActivity> activityRef;
        private final int viewId;

        public SaveBitmapTask(WeakReference<ExamineTaskQrCodeActivity> weakReference,int id){
            this.activityRef=weakReference;
            this.viewId=id;
        }

        @Override
        public void run() {
            // Returns silently, with no error callback, when the activity is gone or the target
            // view id is not found.
            if(activityRef==null||activityRef.get()==null){
                return;
            }
            if(activityRef.get().findViewById(viewId)==null){
                return;
            }
            Bitmap b = BitmapHelper.captureView(activityRef.get().findViewById(viewId));
            if(b==null){
                activityRef.get().showSaveError();
                return;
            }
            OutputStream outputStream=null;
            String fullPath = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + Environment.DIRECTORY_DCIM
                    + File.separator + "Camera" + File.separator;
            try {
                // Before Android Q (API 29) the JPEG is written to a fixed file name in the public
                // Pictures directory, replacing any earlier save, and a MediaStore row pointing at
                // that path is inserted afterwards. From Q on, the MediaStore row is inserted
                // first and the bitmap is written through the returned content URI.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "wiiauth.jpg");
                    Uri savedImageURI = Uri.fromFile(file);
                    if(savedImageURI!=null) {
                        outputStream = WzApp.getContext().getContentResolver().openOutputStream(savedImageURI);
                        // JPEG at quality 90; the finally block closes the stream on every path
                        // that opened it.
                        b.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, "obdavio");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "微警");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        ContentResolver resolver = WzApp.getContext().getContentResolver();
                        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
                    }else{
                        activityRef.get().showSaveError();
                        return;
                    }
                }else{
                    ContentResolver resolver =WzApp.getContext().getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "obdavio");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "微警");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    Uri taskUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
                    if(taskUri!=null) {
                        outputStream = WzApp.getContext().getContentResolver().openOutputStream(taskUri);
                        b.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        resolver.update(taskUri,values,null,null);
                    }else{
                        activityRef.get().showSaveError();
                        return;
                    }
                }
                ExamineTaskQrCodeActivity activity = activityRef.get();
                if (activity != null) {
                    activity.onImageSaved();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ExamineTaskQrCodeActivity activity = activityRef.get();
                if (activity != null) {
                    activity.showSaveError();
                }
            }finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
