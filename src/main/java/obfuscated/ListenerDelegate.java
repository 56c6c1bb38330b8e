/*
 * Callback handler for PreRegisterFragment: finishing and any event both trigger the fragment
 * navigator's back action, and the two event strings are ignored.
 */
package obfuscated;

public class ListenerDelegate implements NavigationCallback {
    public final PreRegisterFragment owner;

    public ListenerDelegate(PreRegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        this.owner.getSlidingActivity().getFragmentNavigator().onBackPressed();
    }

    @Override
    public void onEvent(String first, String second) {
        this.owner.getSlidingActivity().getFragmentNavigator().onBackPressed();
    }
}
