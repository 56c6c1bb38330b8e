/*
 * Runnable that replaces the whole content area with a PreLoginFragment, passing it the defining
 * fragment's newPin as the "pinToAutoLogin" argument.
 */
package obfuscated;

import android.os.Bundle;

public class OpenPinFragmentTask implements Runnable {
    
    public final DefinePinFragment.ChangeEncryptionTask parent;        
    
    // Public Methods
    
    public OpenPinFragmentTask(DefinePinFragment.ChangeEncryptionTask task) {
        this.parent = task;
    }        
    
    @Override
    public void run() {
        // The public header is removed before the content swap. The PIN is read when run executes,
        // so the fragment gets whatever newPin holds at that moment.
        parent.definePinFragment.getSlidingActivity().getFragmentNavigator().removePublicHeader();        
        FragmentNavigator fn = parent.definePinFragment.getSlidingActivity().getFragmentNavigator();
        String pin = parent.definePinFragment.newPin; 
        
        PreLoginFragment fragment = new PreLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pinToAutoLogin", pin);
        fragment.setArguments(bundle);
        
        fn.removeAllAndReplaceContentFragment(fragment);
    }                                            

}
