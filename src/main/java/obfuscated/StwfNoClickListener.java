/*
 * Click listener for a No answer in a step flow. After the base class handles the click, each step
 * value leads to the Done screen built from the fragment's operationData.
 */
package obfuscated;

import android.app.Activity;
import android.view.View;

public class StwfNoClickListener extends ActivityClickListener {
    
    public final FragmentArgsFactory fragment;   
    
    // Public Methods
    
    public StwfNoClickListener(FragmentArgsFactory fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }
    
    @Override            
    public void onClick(View v) {
        super.onClick(v);

        // Step 0 logs at info level and any other step logs at error level. Both branches then
        // push the same Done fragment, calling addContentFragment with true.
        if (this.fragment.step.intValue() == 0) {
            Logger2.info("GenericOperationSTWFFragment",
                    "formatSTWFActions-onClick user clicked NO in confirmation, showing STWF Done screen.");

            FragmentNavigator fn = this.fragment.getSlidingActivity().getFragmentNavigator();
            fn.addContentFragment(DoneFragmentFactory.newInstance(this.fragment.operationData), true);

        } else {

            Logger2.error("GenericOperationSTWFFragment",
                    "formatSTWFActions-onClick user clicked NO in execution, showing STWF Done screen.");

            FragmentNavigator fn = this.fragment.getSlidingActivity().getFragmentNavigator();
            fn.addContentFragment(DoneFragmentFactory.newInstance(this.fragment.operationData), true);
        }
    }
    
}
