/*
 * Pairs a PopuAuthResultJBean with an int index; both are fixed by the constructor (bean first,
 * index second) and exposed read-only through getters.
 */
package holder;

import cn.gov.obdavio.ns.wz.jpush.entity.PopuAuthResultJBean;

public class PopupAuthResultHolder {
    private PopuAuthResultJBean result;
    private int index;

    public PopupAuthResultHolder(PopuAuthResultJBean result, int index) {
        this.result = result;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public PopuAuthResultJBean getResult() {
        return result;
    }
}
