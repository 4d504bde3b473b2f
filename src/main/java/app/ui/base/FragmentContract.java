/*
 * Hooks a fragment supplies: its layout resource, view setup and data loading.
 */
package app.ui.base;

import android.os.Bundle;

public interface FragmentContract {

    void initData(Bundle savedInstanceState);

    void initView();


    int getLayoutId();
}
