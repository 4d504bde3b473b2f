/*
 * Callbacks the presenter uses to show loading and error states and to report print and upload
 * results.
 */
package app.hotel.printer;

import androidx.annotation.WorkerThread;
import androidx.annotation.StringRes;

import app.ui.base.BaseView;

public interface PrinterView
		extends BaseView {
	void showErrorRes(@StringRes int resId);
	void onOccupantSubmitted();
	void onAddOccupantSuccess(boolean noPrint);
	void onPrintFinished();
	void showLoadingRes(@StringRes int resId);
	@WorkerThread
	void showErrorMessage(String message);
}
