/*
 * Shows the details of one bus route handed over through the launching Intent: its total duration,
 * its distance with an estimated taxi fare, and a list of its segments. initView finds the toolbar
 * and text views. initData then reads the "bus_path", "bus_result" and "bus_title" extras and
 * fills those views, so it relies on busTitleView, firstLine and secondLine already being set by
 * initView. No presenter is created, and online mode follows the login state.
 */
package cn.gov.obdavio.ns.wz.newstyle.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;

import app.ui.base.BasePresenter;
import app.torvetor.location.busroute.BusSegmentAdapter;
import app.util.ToastUtils;
import app.util.map.BusPathTextHelper;
import app.login.LoginState;

/**
 * 公交路线详情页面。
 */
public class BusRouteDetailActivity extends BaseMvpActivity{

    private TextView firstLine;
    private TextView secondLine;
    private TextView busTitleView;
    private ListView segmentList;
    private BusSegmentAdapter segmentAdapter;
    private BusPath busPath;
    private BusRouteResult busRouteResult;

    private AuthToolBar toolbar;

    /**
     * Starts empty so initView shows a blank title until initData replaces it with the "bus_title"
     * extra.
     */
    private String routeTitle = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_route_detail;
    }

    @Override
    public void initView() {
        toolbar = (AuthToolBar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_bus_route_detail);
        toolbar.setOnLeftButtonClickListener(view -> onBackClick(view));
        firstLine = (TextView) findViewById(R.id.first_line);
        secondLine = (TextView) findViewById(R.id.second_line);
        busTitleView = (TextView)findViewById(R.id.bus_title_textView);
        busTitleView.setText(routeTitle);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an Intent or extras, the page shows an error toast and closes; the return stops
        // the code below from reading a null busPath.
        if (intent != null && intent.getExtras() != null) {
            busPath = intent.getParcelableExtra("bus_path");
            busRouteResult = intent.getParcelableExtra("bus_result");
            routeTitle = intent.getExtras().getString("bus_title");
            busTitleView.setText(routeTitle);
        }else{
            ToastUtils.showLongRes(R.string.text_unknow_error);
            finish();
            return;
        }


        // Duration and distance are cast to int before formatting, so any fractional part is
        // dropped.
        String dur = BusPathTextHelper.formatDuration((int) busPath.getDuration());
        String dis =  BusPathTextHelper.formatDistance((int) busPath.getDistance());
        firstLine.setText(dur);
        // The taxi cost is truncated to whole yuan, so 23.8 is shown as 23.
        secondLine.setText(dis
                + "（打车约"
                + (int) busRouteResult.getTaxiCost() + "元）");
        secondLine.setVisibility(View.VISIBLE);
        segmentList = (ListView)findViewById(R.id.bus_segment_list);
        segmentAdapter = new BusSegmentAdapter(this, busPath.getSteps());
        // A filler layout is added as a footer at the bottom of the segment list.
        View mFooterView2 = LayoutInflater.from(this).inflate(R.layout.fill_up_layout, null);
        segmentList.addFooterView(mFooterView2);
        segmentList.setAdapter(segmentAdapter);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isOnlineEnabled() {
        // Online features are enabled only while the user is logged in.
        return LoginState.getInstance().isLoggedIn();
    }
}
