/*
 * Base fragment that captures the host activity's action bar in onCreate, before running the
 * superclass onCreate.
 */
package com.allatec.gojek.driver.common.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class GojekFragment extends Fragment {

	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		actionBar = getActivity().getActionBar();
		super.onCreate(savedInstanceState);
	}

}
