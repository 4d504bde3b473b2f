/*
 * A page showing the outcome of the flow as a message, with a success image when it succeeded and
 * a return button for the owner to wire up.
 */
package cn.gov.obdavio.ns.wz.torvetor.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.obdavio.ns.wz.R;

/**
 * Only a constructor with extra arguments exists, so this view cannot be inflated from XML. The
 * lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
public class TorveTorResultPage extends RelativeLayout {

    private Button returnBtn;

    public TorveTorResultPage(Context context, boolean success, String text) {
        super(context);
        initView(context, success, text);
    }

    private void initView(Context context, boolean success, String text) {
        View v = View.inflate(context, R.layout.page_auth_result, this);

        // On failure the image keeps whatever the layout defines.
        if (success){
            ImageView imgView = (ImageView) v.findViewById(R.id.img_result);
            imgView.setImageResource(R.drawable.success);
        }

        TextView result = (TextView) v.findViewById(R.id.ctv_result);
        result.setText(text);

        returnBtn = (Button) v.findViewById(R.id.btn_return);
    }

    /**
     * returnBtn is assigned during construction, so this works on any constructed page.
     */
    public void setReturnBtnOnClick(OnClickListener listener) {
        returnBtn.setOnClickListener(listener);
    }
}
