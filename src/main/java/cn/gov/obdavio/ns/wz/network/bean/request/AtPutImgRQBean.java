/*
 * Request body that adds an image string under "image" and a value under "encpk" to the app_type
 * entry every body starts with.
 */
package cn.gov.obdavio.ns.wz.network.bean.request;

import android.support.annotation.NonNull;

public class AtPutImgRQBean extends BaseRQBean {

    public void setImg(@NonNull String img) {
        putParams("image", img);
    }

    public void setEncpk(@NonNull String encpk) {
        putParams("encpk", encpk);
    }
}
