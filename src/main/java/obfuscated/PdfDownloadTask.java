/*
 * Downloads a named document in the background into the app's PDF directory and reports the
 * outcome to a FileLoadListener. doInBackground returns the downloaded File, or null when the
 * download throws IOException. onPostExecute first lets the base task run its own completion
 * handling, then calls onLoadComplete with the file, or onLoadEmpty when the result is null.
 */
package obfuscated;

import java.io.File;
import java.io.IOException;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class PdfDownloadTask extends BankingAsyncTask {

    public PdfDownloadTask( SlidingMenusActivity _activity, FileLoadListener _callback, String _documentName, String _documentType ) {
        super( _activity, true, "BankingAsyncTask" );

        callback = _callback;
        documentName = _documentName;
        documentType = _documentType;
    }

    @Override
    public Object doInBackground( Object... voids ) {

        File file = null;

        try {
            file = new File( AppUtils.downloadFile( activity.getApplicationManager(), documentName, AppUtils.getPdfDirectory( activity ), documentType ) );
        }
        catch ( IOException e ) {
            Logger2.error( "PDFDownloadAsyncTask", "doInBackground while getting PDF file.", e );
        }

        return file;
    }

    @Override
    public void onPostExecute( Object file ) {

        File pdfFile = (File) file;
        super.onPostExecute( pdfFile );

        if ( pdfFile != null ) {
            callback.onLoadComplete( pdfFile );
        }
        else {
            callback.onLoadEmpty();
        }
    }

    public FileLoadListener callback;
    public String documentName;
    public String documentType;
}
