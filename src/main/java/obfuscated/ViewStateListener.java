package obfuscated;

import android.os.Bundle;
import android.view.View;

/**
 * Notifies the presenter's callback once the view has been bound.
 */
public class ViewStateListener implements ViewBinder {
    public final PasswordMessagesRequest presenter;

    public ViewStateListener(PasswordMessagesRequest presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindView(Bundle savedInstanceState, View view) {
        this.presenter.viewCallback.notifyReady();
    }

}
