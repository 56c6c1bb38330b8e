/*
 * Displays a PDF file passed in the arguments and can hand it to other apps. restoreArguments
 * copies the four arguments into fields before shouldGetData binds the PDF view, shows or hides
 * the storage warning and share button, and loads the file or shows a generic error. shareFile
 * sends the file through a FileProvider content URI with read permission granted. No instance
 * state is saved, so a recreated screen depends on its arguments alone.
 */
package obfuscated;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import pt.millennium.corpApp.R;

/**
 * Shows a PDF saved on the device (the account statements). Arguments: "Title" (header),
 * "SharingFile" (the saved document), "ShowStorageWarning" (tell the user the document stays on
 * the device) and "ShowShareButton" (offer to send the file to another app).
 */
public class PdfViewFragment extends BaseDataFragment {
    private static final String TAG = "PdfViewFragment";

    public PDFView pdfView;
    public File file;
    public String title;
    public boolean showStorageWarning;
    public boolean showShareButton;

    @Override
    public void restoreArguments(Bundle arguments) {
        super.restoreArguments(arguments);
        if (arguments != null) {
            // The file travels as a Serializable, which java.io.File is.
            file = (File) arguments.getSerializable("SharingFile");
            title = arguments.getString("Title");
            showStorageWarning = arguments.getBoolean("ShowStorageWarning");
            showShareButton = arguments.getBoolean("ShowShareButton");
        }
    }

    @Override
    public String getHeaderTitle() {
        // A null or empty title falls back to the app name.
        return StringUtils.isNullOrEmpty(title) ? getString(R.string.app_name) : title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_pdf_view;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean shouldGetData(View rootView) {
        pdfView = (PDFView) rootView.findViewById(R.id.pdfView);
        View warningView = rootView.findViewById(R.id.PdfStorageWarning);
        // Both the warning and the share button also need a file, so neither appears when there is
        // nothing to show.
        warningView.setVisibility(showStorageWarning && file != null ? View.VISIBLE : View.GONE);
        View shareButton = rootView.findViewById(R.id.PdfShareButton);
        shareButton.setVisibility(showShareButton && file != null ? View.VISIBLE : View.GONE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareFile();
            }
        });
        // With no file, the viewer stays empty and only the generic error alert is shown.
        if (file == null) {
            Logger2.e(TAG, "shouldGetData no document to show");
            getSlidingActivity().showAlert(null, getString(R.string.operationGenericError));
        } else {
            pdfView.loadFile(file);
        }
        return false;
    }

    /** Offers the document to the apps that take PDFs. */
    public final void shareFile() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The authority is the package name plus ".fileprovider". It must match a FileProvider
        // declared in the manifest whose paths cover this file, or getUriForFile throws
        // IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", file));
        // Without this grant, the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("application/pdf");
        // The title is used both as the mail-style subject and as the chooser's heading.
        startActivity(Intent.createChooser(intent, title));
    }

    @Override
    public boolean hasSavedData(Bundle bundle) {
        return false;
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
    }

    @Override
    public void saveState(Bundle bundle) {
    }
}
