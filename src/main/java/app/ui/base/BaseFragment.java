package app.ui.base;

import androidx.fragment.app.Fragment;

/**
 * Abstract Fragment base that takes on the BaseView display contract.
 */
public abstract class BaseFragment extends Fragment implements BaseView {
}
