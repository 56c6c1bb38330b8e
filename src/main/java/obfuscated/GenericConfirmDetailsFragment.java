package obfuscated;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pt.millennium.corpApp.R;

/**
 * Base of the screens that ask the user to confirm a request shown as label/value rows: the rows
 * (fieldValues, built by the subclass from its arguments) fill the details list, and the
 * subclass wires the confirm button.
 */
public abstract class GenericConfirmDetailsFragment extends BaseDataFragment {
    /** The rows shown, in order; also handed on to the done screen. */
    public ArrayList<FieldValue> fieldValues;
    public RecyclerView detailsRecyclerView;
    public View confirmButton;

    @Override
    public int getLayoutId() {
        return R.layout.screen_operation_details;
    }

    /**
     * Fills the details list with fieldValues and finds the confirm button.
     */
    @Override
    public boolean shouldGetData(View rootView) {
        detailsRecyclerView = (RecyclerView) rootView.findViewById(R.id.operationDetailsRecyclerView);
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (fieldValues != null) {
            detailsRecyclerView.setAdapter(new DetailRowAdapter(fieldValues));
        }
        confirmButton = rootView.findViewById(R.id.RightButton);
        return false;
    }

    /**
     * Nothing to restore here: the rows are rebuilt from the arguments on every creation.
     */
    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
    }
}
