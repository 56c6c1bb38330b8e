package obfuscated;

import android.app.Activity;

/**
 * The "continue" button of the employer NIF alert of the TSU payment form: goes on with the
 * payment as validated, with the same draft and flag the validation produced.
 */
public class EmployerContinueListener extends ClickAction {

    public final TsuPaymentFragment fragment;

    public final AccountPaymentRequest draft;

    public final boolean showErrorDialog;

    public EmployerContinueListener(TsuPaymentFragment fragment, Activity activity, AccountPaymentRequest draft, boolean showErrorDialog) {
        super(activity);
        this.fragment = fragment;
        this.draft = draft;
        this.showErrorDialog = showErrorDialog;
    }

    @Override
    public void onClickAction() {
        Logger2.info("TsuPaymentFragment", "showEmployerAlert user clicked continue, going on with the payment");
        fragment.onPaymentValidated(draft, showErrorDialog);
    }
}
