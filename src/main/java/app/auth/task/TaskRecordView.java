/*
 * Adds the list display of task records and a task-count hook to the cert-token result callback.
 */
package app.auth.task;

import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthHistResp;

import app.auth.certtoken.CertTokenView;
import app.ui.list.ListView2;

public interface TaskRecordView extends CertTokenView, ListView2<AuthHistResp.TaskBean.AuthPageBean> {

    void showTaskCount();
}
