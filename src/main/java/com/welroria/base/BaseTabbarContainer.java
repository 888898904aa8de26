package com.welroria.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sujav.welroria.R;

/**
 * The fragment of one tab of BaseTabbarActivity. It holds the tab's screens as child fragments
 * in its own frame, with a back stack of its own.
 */
public class BaseTabbarContainer extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.container_framelayout, container, false);
	}

	/**
	 * Shows the fragment in this tab, in place of the current one. With addToBackStack the
	 * current one comes back on popFragment.
	 */
	public void replaceFragment(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.replace(R.id.container_framelayout, fragment);
		transaction.commit();
	}

	/**
	 * Goes back one screen in this tab.
	 *
	 * @return true if there was one to go back from
	 */
	public boolean popFragment() {
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			getChildFragmentManager().popBackStackImmediate();
			return true;
		}
		return false;
	}

	/**
	 * Goes back to the first screen of this tab.
	 */
	public void popAllFragment() {
		FragmentManager manager = getChildFragmentManager();
		if (manager.getBackStackEntryCount() > 0) {
			manager.popBackStackImmediate(manager.getBackStackEntryAt(0).getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * Puts the tab's first screen in place when the container is shown for the first time.
	 */
	protected void setRootFragment(Fragment fragment) {
		if (getChildFragmentManager().findFragmentById(R.id.container_framelayout) == null) {
			replaceFragment(fragment, false);
		}
	}
}
