/*
 * Base view notified when an examine record submission succeeds.
 */
package app.police.examine;

import app.ui.base.BaseView;

public interface ExamineRecordView extends BaseView {
    void onExamineRecordSuccess();
}
