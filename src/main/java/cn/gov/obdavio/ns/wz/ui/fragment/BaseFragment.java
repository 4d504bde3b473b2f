/*
 * Base fragment that stores its host activity on attach and turns visibility hint changes into
 * onVisible and onHidden calls. Both hooks do nothing unless a subclass overrides them.
 */
package cn.gov.obdavio.ns.wz.ui.fragment;

import android.content.Context;
import androidx.fragment.app.Fragment;

import cn.gov.obdavio.ns.wz.ui.BaseActivity;

public abstract class BaseFragment extends Fragment {
    protected BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is a BaseActivity; subclasses reach their host
        // through this field.
        activity = (BaseActivity) context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onHidden();
        }
    }

    public void onVisible() {
    }

    public void onHidden() {
    }
}
