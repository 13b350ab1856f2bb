/*
 * Swaps the fragment shown in a given container of an AppCompatActivity: search results, history
 * or contacts, each built through its newInstance factory with the caller's SearchListener. Every
 * open method returns early when the activity is finishing. Each uses replace without adding to
 * the back stack, so Back does not restore the previous fragment. The class also forwards
 * permission results to the fragment in the container and checks whether that fragment is the
 * history screen.
 */
package com.ixvitor.numberfinderapp.helpers;

import android.support.v13.app.FragmentCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.adapters.SearchListener;
import com.ixvitor.numberfinderapp.fragments.ContactsFragment;
import com.ixvitor.numberfinderapp.fragments.HistoryFragment;
import com.ixvitor.numberfinderapp.fragments.SearchResultFragment;
import com.ixvitor.numberfinderapp.network.response.SearchResponse;

public class FragmentHelper
{

	/**
	 * Slides the result screen in with the right-entry and left-exit animation pair; any exception
	 * from the transaction is only logged.
	 */
	public synchronized static void openSearchResultFragment(AppCompatActivity activity, int conatinerId, SearchResponse response, SearchListener listener)
	{
		if (activity.isFinishing())
			return;
		try
		{
			FragmentManager fragMan = activity.getSupportFragmentManager();
			FragmentTransaction fragTransaction = fragMan.beginTransaction();
			fragTransaction.setCustomAnimations(R.animator.enter_from_rigth_anim, R.animator.exit_to_left_anim);
			Fragment fragment = SearchResultFragment.newInstance(response,listener);
			fragTransaction.replace(conatinerId, fragment);
			fragTransaction.commit();
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * History uses the opposite animation pair, so it appears to come back from the left; with
	 * showAnimation false it switches with no animation.
	 */
	public synchronized static void openHistoryFragment(AppCompatActivity activity, int conatinerId, boolean showAnimation, SearchListener listener)
	{
		if (activity.isFinishing())
			return;
		try
		{
			FragmentManager fragMan = activity.getSupportFragmentManager();
			FragmentTransaction fragTransaction = fragMan.beginTransaction();
			if(showAnimation)
				fragTransaction.setCustomAnimations(R.animator.enter_from_left_anim,R.animator.exit_to_rigth_anim);
			Fragment fragment = HistoryFragment.newInstance(listener);
			fragTransaction.replace(conatinerId, fragment);
			fragTransaction.commit();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	public synchronized static void openContactListFragment(AppCompatActivity activity, int conatinerId, SearchListener listener)
	{
		if (activity.isFinishing())
			return;
		try
		{
			FragmentManager fragMan = activity.getSupportFragmentManager();
			FragmentTransaction fragTransaction = fragMan.beginTransaction();
			fragTransaction.setCustomAnimations(R.animator.enter_from_rigth_anim, R.animator.exit_to_left_anim);
			// If contacts already fill the container, return before committing so the screen is
			// not rebuilt; the transaction already begun is dropped.
			Fragment topFragment = fragMan.findFragmentById(conatinerId);
			if (topFragment instanceof ContactsFragment)
				return;
			Fragment fragment = ContactsFragment.newInstance(listener);
			fragTransaction.replace(conatinerId, fragment);
			fragTransaction.commit();
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Only a fragment that implements the callback interface receives the result; otherwise the
	 * result is ignored.
	 */
	public synchronized static void delegatePermissionResultToActiveFragment(AppCompatActivity activity, int containerId, int requestCode, String[] permissions, int[] grantResults)
	{
		FragmentManager fm = activity.getSupportFragmentManager();
		Fragment activeFragment = fm.findFragmentById(containerId);
		if(activeFragment != null && activeFragment instanceof FragmentCompat.OnRequestPermissionsResultCallback)
		{
			activeFragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
		}
	}

	/**
	 * True only when the container currently holds a HistoryFragment; an empty container gives
	 * false.
	 */
	public synchronized static boolean isHistoryFragment(FragmentManager fragMan, int conatinerId) {
		Fragment topFragment = fragMan.findFragmentById(conatinerId);
		return topFragment != null && topFragment instanceof HistoryFragment;
	}
}
