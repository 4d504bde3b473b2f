/*
 * Pairs an AuthResultJBean with an int index; both are set only by the constructor, which takes
 * the bean first and then the index.
 */
package holder;

import cn.gov.obdavio.ns.wz.jpush.entity.AuthResultJBean;

public class AuthResultHolder {
    private AuthResultJBean result;
    private int index;

    public AuthResultHolder(AuthResultJBean result, int index) {
        this.result = result;
        this.index = index;
    }

    public AuthResultJBean getResult() {
        return result;
    }

    public int getIndex() {
        return index;
    }
}
