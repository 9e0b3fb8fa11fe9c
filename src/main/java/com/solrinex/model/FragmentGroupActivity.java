package com.solrinex.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity that shows one primary fragment at a time in the container getPrimaryFragmentStubId.
 * Each switch creates the fragment anew from getPrimaryFragmentClass with the arguments
 * getPrimaryFragmentArguments gives at that moment; initPrimaryFragment picks the first one once
 * the subclass has set its content view.
 */
public abstract class FragmentGroupActivity extends AppCompatActivity {

	protected Fragment mCurrentPrimaryFragment;

	/** The fragment class shown for primaryId; null shows none. */
	protected abstract Class<? extends Fragment> getPrimaryFragmentClass(int primaryId);

	protected abstract Bundle getPrimaryFragmentArguments(int primaryId);

	/** Id of the container view the fragments are put in. */
	protected abstract int getPrimaryFragmentStubId();

	/** Shows the first fragment, normally through switchPrimaryFragment. */
	protected abstract void initPrimaryFragment();

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		initPrimaryFragment();
	}

	protected void switchPrimaryFragment(int primaryId) {
		Class<? extends Fragment> fragmentClass = getPrimaryFragmentClass(primaryId);
		if (fragmentClass == null) {
			return;
		}
		Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), getPrimaryFragmentArguments(primaryId));
		getSupportFragmentManager().beginTransaction()
				.replace(getPrimaryFragmentStubId(), fragment, String.valueOf(primaryId))
				.commitAllowingStateLoss();
		mCurrentPrimaryFragment = fragment;
	}
}
