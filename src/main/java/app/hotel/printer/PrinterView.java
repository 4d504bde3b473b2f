package app.hotel.printer;

import b.b.a1;
import b.b.u0;

import app.ui.base.BaseView;

/**
 * Screen callbacks that PrinterPresenter uses for printer, pairing and occupant results.
 */
public interface PrinterView
		extends BaseView {
	void showErrorRes(@u0 int resId);
	void onOccupantSubmitted();
	void onAddOccupantSuccess(boolean noPrint);
	void onPrintFinished();
	void showLoadingRes(@u0 int resId);
	@a1
	void showErrorMessage(String message);
}
