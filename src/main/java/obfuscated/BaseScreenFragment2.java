/*
 * Sets a fixed order for building the view. onCreateView restores the arguments, inflates
 * getLayoutId and, when hasSavedData accepts the saved bundle, restores it. It then always calls
 * shouldGetData with the new view. Restored data leads to updateUI(null); otherwise a true result
 * from shouldGetData starts getDataAsync.
 */
package obfuscated;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base Fragment class that allows to configure the retrieval of data.
 */
public abstract class BaseScreenFragment2
		extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger2.debug(getLogTag(), "onCreateView arguments=" + getArguments() + " savedInstanceState=" + savedInstanceState);

		// restore by arguments, which setSavedInstanceState is not called
		restoreArguments(getArguments());

		int layoutId = getLayoutId();
		View contentView = ViewUtils.inflateLayout(inflater, layoutId, container, false);

		// check if it was restored
		boolean restoredFromSavedInstanceState = hasSavedData(savedInstanceState);
		if (restoredFromSavedInstanceState) {
			Logger2.debug(getLogTag(), "onCreateView savedInstanceState has valid data, calling restoreInstanceState");
			restoreInstanceState(savedInstanceState);
		}

		// Called even after a restore, so subclasses can do view setup here; the result only
		// matters when nothing was restored.
		boolean shouldGetData = shouldGetData(contentView);
		if (restoredFromSavedInstanceState) {
			Logger2.debug(getLogTag(), "onCreateView restoredFromSavedInstanceState, calling updateUI");
			updateUI(null);
		}
		else if (shouldGetData) {
			Logger2.debug(getLogTag(), "onCreateView shouldGetData, calling getDataAsync");
			getDataAsync();
		}
		else {
			Logger2.debug(getLogTag(), "onCreateView shouldGetData and restoredFromSavedInstanceState=false, nothing to do");
		}

		return contentView;
	}
}
