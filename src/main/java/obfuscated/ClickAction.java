package obfuscated;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * A click handler for views and dialog buttons. A subclass either overrides onClick(View), calling
 * super first, or overrides onClickAction, which both kinds of click run.
 */
public class ClickAction implements View.OnClickListener, DialogInterface.OnClickListener {

    public final Activity activity;

    public ClickAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        onClickAction();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onClickAction();
    }

    /** What the click does; nothing by default. */
    public void onClickAction() {
    }
}
