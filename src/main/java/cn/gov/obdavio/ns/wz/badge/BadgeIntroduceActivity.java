package cn.gov.obdavio.ns.wz.badge;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.base.BasePresenter;
import app.util.CommonUtils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class BadgeIntroduceActivity extends BaseMvpActivity {
    @BindView(R.id.badge_introduce_textView)
    public TextView badgeIntroduceTextView;
    @BindView(R.id.img_badge_logo)
    public ImageView imgBadgeLogo;
    @BindView(R.id.get_detail_and_buy_button)
    public Button getDetailAndButton;
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.copyright)
    public TextView copyright;


    private static String shopLink = "http://m.tb.cn/h.ZaMEoDE";
    private static String shareText = "【微警NFC读卡器羊城通X岭南通卡飞充二代证读卡器大白认证徽章】https://m.tb.cn/h.3wJPouE?sm=4a8705 点击链接，再选择浏览器咑\u959e；或復·制这段描述￥QGjAbvqgzm5￥后到淘♂寳♀";






    /**
     * Returns null, so this screen works without a presenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_badge_introduce;
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));
    }

    @Override
    public void initView() {
        toolbar.setTitle(R.string.label_badge);
        // The left toolbar button only closes this screen.
        toolbar.setOnLeftButtonClickListener(v -> onBackClicked(v));
    }



    @OnClick(R.id.get_detail_and_buy_button)
    public void onViewClicked(View view) {
        // Only the detail button is bound to this handler; any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.get_detail_and_buy_button:
                // Hands a fixed item address and the share text to the helper, which opens the
                // shop page.
                CommonUtils.openTaobao("item.taobao.com/item.htm?id=563492480599", shareText);
                break;
            default:
                break;
        }
    }



    private void onBackClicked(View v) {
        finish();
    }
}
