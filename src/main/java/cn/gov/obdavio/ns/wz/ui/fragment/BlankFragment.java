/*
 * Shows a fixed layout with no logic of its own; the view is inflated without attaching it, so the
 * container adds it.
 */
package cn.gov.obdavio.ns.wz.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gov.obdavio.ns.wz.R;

public class BlankFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_blank, container, false);
	}
}
