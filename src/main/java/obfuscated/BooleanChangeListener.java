/*
 * Reacts to a Boolean change. On true it re-applies the presenter's current expanded or collapsed
 * state and then disables its panel; false does nothing.
 */
package obfuscated;

public class BooleanChangeListener implements Callback {

    public final Presenter target;

    public BooleanChangeListener(Presenter target) {
        this.target = target;
    }
    @Override
    public void onChanged(Object o) {
        Boolean aBoolean = (Boolean) o;
        if (aBoolean) {
            if (target.isExpanded()) {
                target.expand();
            } else {
                target.collapse();
            }
            target.panel.setEnabled(false);
        }
    }

}
