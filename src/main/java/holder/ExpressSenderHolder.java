/*
 * Wraps one ExpressSenderJBean set in the constructor; getSender returns that same reference, and
 * there is no way to replace it.
 */
package holder;

import cn.gov.obdavio.ns.wz.jpush.entity.ExpressSenderJBean;

public class ExpressSenderHolder {
    private ExpressSenderJBean sender;

    public ExpressSenderHolder(ExpressSenderJBean sender) {
        this.sender = sender;
    }

    public ExpressSenderJBean getSender() {
        return sender;
    }
}
