package obfuscated;

import android.os.Bundle;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;

import pt.millennium.corpApp.R;

/**
 * Shows a PDF document: a file already on the device, or one downloaded from a link into the app's
 * PDF directory (PdfDownloadTask). A local file marked for deletion is removed when the screen
 * closes.
 */
public class PdfViewerFragment extends BaseDataFragment implements FileLoadListener {
    public static final String ARG_LINK = "PdfLink";
    public static final String ARG_FILE_NAME = "PdfFileName";
    public static final String ARG_TITLE = "PdfTitle";
    public static final String ARG_FILE_PATH = "PdfFilePath";
    public static final String ARG_DELETE_FILE = "PdfDeleteFile";

    public PDFView pdfView;
    public File documentFile;

    /** A document to download from the link and save as fileName; title null keeps the default. */
    public static PdfViewerFragment newInstance(String link, String fileName, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_LINK, link);
        args.putString(ARG_FILE_NAME, fileName);
        args.putString(ARG_TITLE, title);
        PdfViewerFragment fragment = new PdfViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A document already saved on the device.
     *
     * @param shared     whether the document came from outside the app (the device file is shown
     *                   the same way either way)
     * @param deleteFile whether the file is removed when the screen closes
     */
    public static PdfViewerFragment create(String title, File file, boolean shared, boolean deleteFile) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_FILE_PATH, file.getAbsolutePath());
        args.putBoolean(ARG_DELETE_FILE, deleteFile);
        PdfViewerFragment fragment = new PdfViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_pdf_viewer;
    }

    @Override
    public String getFragmentTag() {
        return "PdfViewerFragment";
    }

    @Override
    public String getHeaderTitle() {
        String title = getArguments() == null ? null : getArguments().getString(ARG_TITLE);
        return StringUtils.isNullOrEmpty(title) ? getString(R.string.app_name) : title;
    }

    @Override
    public boolean shouldGetData(View rootView) {
        pdfView = (PDFView) rootView.findViewById(R.id.pdfView);
        Bundle args = getArguments();
        String path = args.getString(ARG_FILE_PATH);
        if (path != null) {
            onLoadComplete(new File(path));
        } else {
            new PdfDownloadTask(getSlidingActivity(), this, args.getString(ARG_LINK), args.getString(ARG_FILE_NAME)).execute();
        }
        return false;
    }

    /** Opens the saved document in the viewer, from its first page. */
    @Override
    public void onLoadComplete(File file) {
        documentFile = file;
        if (pdfView != null) {
            new PdfLoadTask(new FilePdfSource(file), null, pdfView, new PdfiumCore(getContext()), 0).execute();
        }
    }

    @Override
    public void onLoadEmpty() {
        Logger2.e("PdfViewerFragment", "onLoadEmpty document could not be downloaded");
        if (isAttachedToActivity()) {
            getSlidingActivity().showAlert(null, getString(R.string.operationGenericError));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (documentFile != null && getArguments() != null && getArguments().getBoolean(ARG_DELETE_FILE)) {
            Logger2.d("PdfViewerFragment", "onDestroy deleting %s: %s", documentFile, documentFile.delete());
        }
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
