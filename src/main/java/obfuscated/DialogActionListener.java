package obfuscated;

import android.os.Bundle;
import android.view.View;

/**
 * The action of an alert dialog's button, called with the dialog's arguments and view when the
 * user presses it. Listeners implement it under one of three names: bindView (the ViewBinder call
 * that the dialog makes), onAction or onResult; each name hands on to the one implemented.
 */
public interface DialogActionListener extends ViewBinder {

    @Override
    default void bindView(Bundle bundle, View view) {
        onAction(bundle, view);
    }

    default void onAction(Bundle bundle, View view) {
    }

    default void onResult(Bundle bundle, View view) {
        bindView(bundle, view);
    }
}
