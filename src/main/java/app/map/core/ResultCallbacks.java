package app.map.core;

import android.os.Parcelable;

import java.util.List;

/**
 * Callbacks that CallbackHandler calls on the main thread.
 */
public interface ResultCallbacks {

    interface ListCallback {
        /**
         * results is null unless code is 1000.
         */
        void onResults(List<? extends Parcelable> results, int code);
    }
}
