package cn.gov.obdavio.ns.wz.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" (three points) menu. Its entries are built with PopupMenuBuilder and shown by
 * BottomItemDialog.
 */
public final class More3PointsView {

    private More3PointsView() {
    }

    /**
     * Menu entries in order: a title and the listener run when it is tapped.
     */
    public static class PopupMenuBuilder {
        private final List<String> titles = new ArrayList<>();
        private final List<View.OnClickListener> listeners = new ArrayList<>();

        public PopupMenuBuilder addItem(String title, View.OnClickListener listener) {
            titles.add(title);
            listeners.add(listener);
            return this;
        }

        public void clear() {
            titles.clear();
            listeners.clear();
        }

        public int size() {
            return titles.size();
        }

        public int getItemCount() {
            return size();
        }

        public List<String> getTitles() {
            return titles;
        }

        public List<View.OnClickListener> getListeners() {
            return listeners;
        }
    }
}
