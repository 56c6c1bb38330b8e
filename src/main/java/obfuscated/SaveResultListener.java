/*
 * Acts on the close of an EditAccountFragment result dialog: on success it goes back one screen
 * and then opens the settings screen aimed at accounts management, passing along the edited
 * account; on failure it only logs.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;

public class SaveResultListener implements DialogActionListener
{
	 public final EditAccountFragment fragment;
	 public final boolean success;

	 public SaveResultListener(EditAccountFragment fragment, boolean success)
	{
		this.fragment = fragment;
		this.success = success;
	}

	@Override
	public void bindView(Bundle params, View view)
	{
		Logger2.info(EditAccountFragment.TAG, CommonUtils.newBuilder("rightMenuClick user clicked ok with success=").append(success).toString());

		// if the operation was successful, we make the transition
		if (success)
		{
			// go to previous screen
			fragment.getSlidingActivity().getFragmentNavigator().onBackPressed();

			// go to the accounts management screen
			Bundle nextBundle = new Bundle();
			nextBundle.putBoolean("success", true);
			// The account object edited by the fragment is passed along unchanged.
			nextBundle.putSerializable("account", fragment.account);
			nextBundle.putString("dstFragmentTag", "AccountsManagementFragment");

			fragment.navigator.showFragment(SettingsFragment.TAG, nextBundle);
		}
	}
}
