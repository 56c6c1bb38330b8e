/*
 * Builds a send intent for a loaded file, pointing at it through a FileProvider content URI, and
 * lets the user pick the receiving app. An empty load ends in the generic error alert instead.
 */
package obfuscated;

import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/** Once the premium client logo is on the device, offers it to the apps that can send it. */
public class ShareLogoListener implements FileLoadListener {
    public final SlidingMenusActivity activity;
    public final File logo;
    public final String subject;
    public final String mimeType;

    public ShareLogoListener(SlidingMenusActivity activity, File logo, String subject, String mimeType) {
        this.activity = activity;
        this.logo = logo;
        this.subject = subject;
        this.mimeType = mimeType;
    }

    @Override
    public void onLoadComplete(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The authority must match a FileProvider declared for this package, otherwise
        // getUriForFile throws IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        // Without the read grant, the chosen app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType(mimeType);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    @Override
    public void onLoadEmpty() {
        activity.showAlert(null, activity.getString(R.string.operationGenericError));
    }
}
