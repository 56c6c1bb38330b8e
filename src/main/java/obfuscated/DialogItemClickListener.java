package obfuscated;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController;

public class DialogItemClickListener implements AdapterView.OnItemClickListener {

    public final AlertController.b builder;
    public final AlertController alertController;

    public DialogItemClickListener(AlertController.b builder, AlertController alertController) {
        this.builder = builder;
        this.alertController = alertController;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The listener runs before any dismissal. The dialog is closed only while builder.H is
        // false.
        builder.x.onClick(alertController.b, position);
        if (!builder.H) {
            alertController.b.dismiss();
        }
    }
}
