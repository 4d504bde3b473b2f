package app.ui.list;

import app.ui.base.BaseView;

import java.util.List;

/**
 * View of a paged list screen, driven by a ListPresenter.
 */
public interface ListView2<T> extends BaseView {

    /**
     * Adds a loaded page. firstPage is true for the first page; clearOld drops the rows shown so
     * far first.
     */
    void showData(List<T> data, boolean firstPage, boolean clearOld);

    /**
     * A load was asked for while one is still running.
     */
    void onRefreshTooFrequent();

    /**
     * A reload of the first page has started.
     */
    void showRefreshing();

    /**
     * A later page came back empty: there is no more data.
     */
    void onRefreshComplete();

    /**
     * The first page has data: the rows of the previous load are dropped before it is shown.
     */
    void onEmptyData();

    /**
     * The first page came back empty: the no-records tip is shown.
     */
    void onErrorData();
}
