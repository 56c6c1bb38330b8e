/*
 * Builds and shows the strong-authentication dialog and stores it in the service's dialog field,
 * so the confirm and reject click listeners can later close it. The dialog shows one of two
 * layouts. When there is no payload or no value list, it fills the merchant, description and
 * amount fields from the OperationData. Otherwise it sorts the payload values by priority and
 * lists them through PayloadValuesAdapter. Both buttons report the user's choice only by writing
 * TRUE or FALSE into the service's popupLatch before dismissing the dialog.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;

import sibs.intra.sw.mbwaysdk.R;
import sibs.intra.sw.mbwaysdk.implementation.adapter.PayloadValuesAdapter;
import sibs.intra.sw.mbwaysdk.model.OperationData;
import sibs.intra.sw.mbwaysdk.model.PayloadData;

public final class ShowAuthDialogTask implements Runnable {

    public final MBWayServiceImpl sdk;

    public Context context;

    public PayloadData payload;

    public OperationData operation;

    public ShowAuthDialogTask(MBWayServiceImpl sdk, Context context, PayloadData payload, OperationData operation) {
        this.sdk = sdk;
        this.context = context;
        this.payload = payload;
        this.operation = operation;
    }

    @Override
    public void run() {

        // Replaces any dialog reference held earlier, because the click listeners always dismiss
        // whatever sdk.dialog points to when they fire.
        sdk.dialog = new Dialog(context);
        sdk.dialog.setTitle("Autenticar Pagamento");
        // Tapping outside does not close the dialog, so it closes only through the two buttons,
        // which set popupLatch first.
        sdk.dialog.setCanceledOnTouchOutside(false);
        sdk.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout must be set before the findViewById calls below, or they would find none of
        // its views.
        sdk.dialog.setContentView(R.layout.popupauthentication);

        // This branch requires operation to be non-null, since its fields are read directly.
        if (payload == null || payload.payloadValuesList == null) {
            RelativeLayout oldMessage = (RelativeLayout) sdk.dialog.findViewById(R.id.oldMessage);
            oldMessage.setVisibility(View.VISIBLE);
            TextView merchantValue = (TextView) sdk.dialog.findViewById(R.id.merchantValue);
            TextView descriptionValue = (TextView) sdk.dialog.findViewById(R.id.descriptionValue);
            TextView amountValue = (TextView) sdk.dialog.findViewById(R.id.amountValue);

            merchantValue.setText(operation.merchantName);
            descriptionValue.setText(operation.operationDescription);
            amountValue.setText(operation.amount);
        } else {
            // Sorts the payload's own list in place, so the caller's PayloadData also ends up in
            // ascending priority order (for example 3, 1, 2 becomes 1, 2, 3).
            Collections.sort(payload.payloadValuesList, new PriorityComparator(this));

            TextView description = (TextView) sdk.dialog.findViewById(R.id.description);
            description.setText(payload.description);

            ListView listView = (ListView) sdk.dialog.findViewById(R.id.objects);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new PayloadValuesAdapter(context, payload.payloadValuesList));
        }

        // The confirm listener writes TRUE and the reject listener writes FALSE to popupLatch;
        // both keep a reference to this task in order to reach the service.
        Button button = (Button) sdk.dialog.findViewById(R.id.confirmButton);
        button.setOnClickListener(new ConfirmClickListener(this));

        button = (Button) sdk.dialog.findViewById(R.id.rejectButton);
        button.setOnClickListener(new RejectClickListener(this));

        // The dialog is only shown after both listeners are attached, so neither button can be
        // pressed while it lacks a handler.
        sdk.dialog.show();

    }
}
