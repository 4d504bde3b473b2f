/*
 * Loads the country-code list, keeps it in memory and keeps a JSON copy under the app's external
 * Documents directory for use when offline. loadCountryCodes answers from memory when it holds a
 * non-empty list. Otherwise it shows the activity's loading text, requests the list through
 * Retrofit, writes each successful response to the file and hands the list to the callback. When
 * the request fails, the file is parsed instead and its list is returned. Requests pass through
 * subscribe, which tracks them in one CompositeDisposable.
 */
package app.country;

import android.os.Environment;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.main.entity.req.GetCommonDataBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetCountryCodeResp;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;

import app.util.FileUtils;
import app.util.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class CountryCodeManager {
    private static final String COMMON_DIR = "common";
    private static final String COUNTRY_CODE_FILE = "countryCode.json";
    private static CountryCodeManager instance;
    /**
     * Null until a load succeeds or the backup file is read. An empty list counts as missing, so
     * the next load fetches again.
     */
    private List<GetCountryCodeResp.CountryCodeBean> countryCodes;
    private CompositeDisposable disposables;

    private CountryCodeManager() {
    }

    /**
     * Reads the same path that the map step writes (external Documents dir +
     * /common/countryCode.json) and parses it as a full GetCountryCodeResp.
     */
    private List<GetCountryCodeResp.CountryCodeBean> readCountryCodeFile() {
        String content = FileUtils.readTextFile(
                WzApp.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                        + "/" + COMMON_DIR + "/" + COUNTRY_CODE_FILE);
        GetCountryCodeResp resp = JsonUtils.obtain().fromJsonClass(content, GetCountryCodeResp.class);
        return resp.getCountry_code_list();
    }

    /**
     * Lazily creates the shared instance. The second null check runs inside the class lock.
     */
    public static CountryCodeManager getInstance() {
        if (instance == null) {
            synchronized (CountryCodeManager.class) {
                if (instance == null) {
                    instance = new CountryCodeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every subscription is handed to disposables, which is created on first use. The observer
     * removes itself when it terminates.
     */
    public void subscribe(Observable<?> ob, DisposableObserver observer) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // Upstream work runs on the io scheduler and the observer is called on the Android main
        // thread. subscribeWith returns the observer itself, which is what gets added as the
        // Disposable.
        disposables.add(ob.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    /**
     * The callback may run synchronously: with the cached list, or with null when activity is null
     * or finishing. Otherwise it runs later on the main thread. Callers must handle a null list.
     */
    public void loadCountryCodes(BaseMvpActivity activity, CountryCodeCallback callback) {
        // 先尝试从内存缓存读取
        if (countryCodes != null && countryCodes.size() != 0) {
            callback.onCountryCodesLoaded(countryCodes);
            return;
        }

        // 如果缓存为空，则从网络请求
        if (activity == null || activity.isFinishing()) {
            callback.onCountryCodesLoaded(null);
            return;
        }
        // Hidden in onComplete or onError, never in onNext.
        activity.showLoadingText(activity.getString(R.string.loading));
        GetCommonDataBean sendBean = new GetCommonDataBean("wiiauth");
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getAllCountryCode(JsonUtils.obtain().toJson(sendBean))
                        .map(new Function<GetCountryCodeResp, List<GetCountryCodeResp.CountryCodeBean>>() {
                                 @Override
                                 public List<GetCountryCodeResp.CountryCodeBean> apply(@NonNull GetCountryCodeResp getCountryCodeResp) throws Exception {
                                     // Stores the whole response rather than just the list, so
                                     // readCountryCodeFile can parse it back with the same class.
                                     // This runs on the io thread.
                                     FileUtils.writeStringToFile(JsonUtils.obtain().toJson(getCountryCodeResp), WzApp.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                                             + "/" + COMMON_DIR, COUNTRY_CODE_FILE);
                                     return getCountryCodeResp.getCountry_code_list();
                                 }
                             }
                        )
                        .doOnError(new Consumer<Throwable>() {
                            // 请求失败时改用本地缓存文件
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // doOnError sits upstream of observeOn, so the file is read on the
                                // background thread and countryCodes is filled before onError
                                // reads it on the main thread.
                                countryCodes = readCountryCodeFile();
                            }
                        }), new DisposableObserver<List<GetCountryCodeResp.CountryCodeBean>>() {
                    @Override
                    public void onNext(@NonNull List<GetCountryCodeResp.CountryCodeBean> countryCodeBeans) {
                        countryCodes = countryCodeBeans;
                        callback.onCountryCodesLoaded(countryCodeBeans);
                    }

                    @Override
                    public void onComplete() {
                        // delete removes the finished observer from the composite without calling
                        // dispose on it.
                        disposables.delete(this);
                        if (activity != null && !activity.isFinishing()) {
                            activity.hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        disposables.delete(this);
                        // Passes the list that doOnError read from the file, or whatever
                        // countryCodes already held if that read did not replace it.
                        callback.onCountryCodesLoaded(countryCodes);
                        if (activity != null && !activity.isFinishing()) {
                            activity.hideLoadingDialog();
                        }
                    }
                }
        );
    }

    public interface CountryCodeCallback {
        void onCountryCodesLoaded(List<GetCountryCodeResp.CountryCodeBean> countryCodes);
    }
}
