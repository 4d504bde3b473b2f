/*
 * Result page that inflates the authentication result layout, shows the success drawable only when
 * b is true (otherwise the layout's own image stays), displays message and exposes the return
 * button.
 */
package cn.gov.obdavio.ns.wz.torvetor2.page;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.obdavio.ns.wz.R;

/**
 * 认证结果显示页面
 */
public class TorveTorResultPage extends RelativeLayout {
    private Button btnReturn;

    public TorveTorResultPage(Context context, boolean b,String message) {
        super(context);
        initView(context,b,message);
    }
private void initView(Context context,boolean b,String message){
    View p=View.inflate(context, R.layout.page_auth_result,this);
    if(b){
        ImageView img= (ImageView) p.findViewById(R.id.img_result);
        img.setImageResource(R.drawable.success);
    }
    TextView tv= (TextView) p.findViewById(R.id.ctv_result);
    tv.setText(message);
    btnReturn= (Button) p.findViewById(R.id.btn_return);
}

    /**
     * A null listener is passed through and removes any click handler.
     */
    public void setBtnListener(View.OnClickListener l){
        btnReturn.setOnClickListener(l);
    }
}
