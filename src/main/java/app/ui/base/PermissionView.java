/*
 * Contract for permission and network status queries plus exit cleanup.
 */
package app.ui.base;

public interface PermissionView {

    void releaseOnExit();

    int getPermissionCount();

    boolean isPermissionGranted();

    boolean isNetworkAvailable();

}
