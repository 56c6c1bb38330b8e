package obfuscated;

import android.os.Bundle;
import android.view.View;

import pt.millennium.corpApp.R;
import android.widget.Button;

/**
 * Base of the confirmation screens of an operation (transfer, payment, standing order, pending
 * authorisation): the screen shows the operation's details and a confirm button, which starts
 * the credentials step ({@link #requestCredentials()}); the same screen then shows the result.
 */
public abstract class BaseDetailsFragment extends OperationFragment {
    /** The screen's root view, kept by {@link #shouldGetData(View)}. */
    public View rootView;
    /** Whether the server reported the operation as authorised. */
    public boolean authorized;
    /** Shows the done layout even before the operation ran here. */
    public boolean forceDoneLayout;

    /**
     * The button that confirms the operation (the screen's ButtonCenter), or null. Called once the
     * view is built; a button that the screen gave a listener of its own keeps it.
     */
    public Button getConfirmButton(View rootView) {
        View button = rootView.findViewById(R.id.ButtonCenter);
        return button instanceof Button ? (Button) button : null;
    }

    /**
     * The user confirmed the operation: subclasses build the operation's data and start the
     * credentials step (startTransfer) after calling this.
     */
    public void requestCredentials() {
        Logger2.info(getLogTag(), "requestCredentials user confirmed the operation");
        GuiUtils.hideKeyboard(getActivity());
    }

    /**
     * The operation ran: the left menu refreshes its pending operations counter, since the
     * operation may now wait for other authorisations.
     */
    public void onOperationCompleted() {
        Bundle data = new Bundle(1);
        data.putBoolean("updatePendingCounter", true);
        getNavigator().showFragment("LeftMenuFragment", data);
    }

    /**
     * Keeps the root view; subclasses call this once their own views are set up.
     */
    @Override
    public boolean shouldGetData(View inflatedView) {
        rootView = inflatedView;
        return super.shouldGetData(inflatedView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button confirmButton = getConfirmButton(view);
        if (confirmButton != null && !confirmButton.hasOnClickListeners()) {
            confirmButton.setOnClickListener(new ActivityClickListener(getActivity()) {
                @Override
                public void onClickAction() {
                    requestCredentials();
                }
            });
        }
    }
}
