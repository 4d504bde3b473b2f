/*
 * Feature cell holder that also finds the message indicator image. Click handling is inherited
 * unchanged from FuncViewHolder, and the adapter sets the indicator's visibility when binding.
 */
package app.home.func;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;

/**
 * 特殊样式(存在额外提示)的功能模块ViewHolder持有类
 */
public class SpecialFuncViewHolder extends FuncViewHolder {

    public ImageView haveMsgIcon;

    public SpecialFuncViewHolder(@NonNull View itemView, ItemClickListener listener) {
        super(itemView, listener);
        haveMsgIcon = itemView.findViewById(R.id.ic_haveMsg);
    }

}
