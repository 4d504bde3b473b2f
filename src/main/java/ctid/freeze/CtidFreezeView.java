/*
 * Callbacks through which CtidFreezePresenter reports the status, status errors, and freeze or
 * thaw success.
 */
package ctid.freeze;

import ctid.idcopy.IdCopyView;

public interface CtidFreezeView extends IdCopyView {
    void showGawzStatus(boolean isOpen, boolean autoResult);

    void showStatusError(String s, boolean autoError);

    void onFreezeSuccess();

    void onThawSuccess();
}
