/*
 * Shows a web page in a WebView from the "url" and "title" intent extras, closing with an error
 * toast when no URL is given. Links with a non-web scheme are handed to the system, and one fixed
 * share URL opens CtidChooseTypeActivity. Geolocation requests get a confirmation dialog, and back
 * handling walks page history before closing. onDestroy clears and detaches the WebView before
 * destroying it.
 */
package cn.gov.obdavio.ns.wz.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidChooseTypeActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import app.ui.base.BasePresenter;
import app.util.ToastUtils;

/**
 * 通用网页展示页面
 */
public class WZWebViewActivity extends BaseMvpActivity {
    @BindView(R.id.wz_webView)
    public WebView wzWebView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;    //进度条
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    private String webUrl = null;
    private String pageTitle = null;
    /**
     * Exact URL that, when the page navigates to it, replaces this screen with
     * CtidChooseTypeActivity.
     */
    private static final String SHARE_URL = "https://yuntu.amap.com/share/qAraMr";

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        final WebSettings settings = wzWebView.getSettings();
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        //默认加载图片
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // Cached content is used whenever present, even if expired, and the network only
        // otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The app cache lives in a subfolder of the app's external downloads directory.
        settings.setAppCachePath(WzApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/cloudWalk");
        settings.setAppCacheEnabled(true);

        // The bar shows from the start of loading and is hidden in onPageFinished.
        progressBar.setVisibility(View.VISIBLE);
        wzWebView.loadUrl(webUrl);
        wzWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //完成的时候隐藏进度条显示内容
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //非http(s)链接交给系统处理
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Only an exact match triggers this: the screen finishes and returns false, like
                // an ordinary link.
                if (SHARE_URL.equals(url)) {
                    startActivity(new Intent(WZWebViewActivity.this, CtidChooseTypeActivity.class));
                    finish();
                    return false;
                }
                return false;
            }
        });
        wzWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The dialog cannot be dismissed without pressing a button, so the callback always
                // gets an answer. The final false means the choice is not remembered.
                new AlertDialog.Builder(WZWebViewActivity.this)
                        .setMessage("是否允许 " + origin + " 获取您的位置信息？")
                        .setPositiveButton(android.R.string.ok, (d, w) -> callback.invoke(origin, true, false))
                        .setNegativeButton(android.R.string.cancel, (d, w) -> callback.invoke(origin, false, false))
                        .setCancelable(false)
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });
        // This call and the one in initView set the same button; whichever runs last decides
        // whether it steps back through history or simply closes.
        toolbar.setOnLeftButtonClickListener(this::onToolbarBackClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wzweb_view;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() == null)
            return;
        webUrl = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");
        // A missing or empty URL closes the screen after a toast, so initWebView never runs with
        // an empty URL.
        if (TextUtils.isEmpty(webUrl)) {
            ToastUtils.showLongRes(R.string.text_unknow_error);
            finish();
            return;
        }
        if (!TextUtils.isEmpty(pageTitle))
            toolbar.setTitle(pageTitle);
        initWebView();
    }

    @Override
    public void initView() {
        // 设置 Toolbar 相关状态
        toolbar.setOnLeftButtonClickListener(this::onToolbarCloseClick);
    }


    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    private void onToolbarCloseClick(View v) {
        finish();
    }

    private void onToolbarBackClick(View v) {
        // Goes back one page while history exists, otherwise closes.
        if (wzWebView != null && wzWebView.canGoBack()) {
            wzWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (wzWebView != null) {
            // Blank content and cleared history come first, then the view is detached from its
            // parent before destroy. Nulling the field makes later back handling skip the WebView.
            wzWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wzWebView.clearHistory();

            ((ViewGroup) wzWebView.getParent()).removeView(wzWebView);
            wzWebView.destroy();
            wzWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击的是返回键并且是能回退的网页
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wzWebView != null && wzWebView.canGoBack()) {
            //后退网页
            wzWebView.goBack();
            // Consuming the back key here keeps the activity open while pages remain in history.
            return true;
        }
        //返回上一层
        return super.onKeyDown(keyCode, event);
    }
}
