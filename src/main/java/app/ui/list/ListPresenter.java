package app.ui.list;

import app.ui.base.BasePresenter;

/**
 * Presenter of a paged list; subclasses give the page size and the number of the first page.
 */
public abstract class ListPresenter<V extends ListView2<?>> extends BasePresenter<V> {

    public ListPresenter(V view) {
        super(view);
    }

    public abstract int getPageSize();

    public abstract int getFirstPage();
}
