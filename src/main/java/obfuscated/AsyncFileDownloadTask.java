package obfuscated;

import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * This class is used to download a URL to a file. doInBackground does the actual
 * download and onPostExecute notifies the listener of the result.
 */
public class AsyncFileDownloadTask extends BankingAsyncTask {
    /** The file the download is written to. */
    public File file;
    /** Listener notified of the result of the download. */
    public DownloadListener2 listener;

    /**
     * The file is overwritten; nothing is downloaded until the task runs with the URL.
     */
    public AsyncFileDownloadTask(SlidingMenusActivity activity, File fileToDownload, DownloadListener2 listener) {

        super(activity, true, "BankingAsyncTask");
        Logger2.info("AsyncDownloadFileTask", "AsyncDownloadFileTask starting");
        this.listener = listener;
        this.file = fileToDownload;

    }

    /**
     * Downloads the URL given as first parameter into the file.
     *
     * @param params String array whose first element is the URL to download.
     *
     * @return True if it was possible to download the item, false otherwise.
     */
    @Override
    public Object doInBackground(final Object[] params) {
        // Only the first element is read, and params must be a String array or the cast throws
        // ClassCastException.
        String[] uuid = (String[])params;
        boolean result = true;

        InputStream input = null;
        FileOutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(uuid[0]);
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // 8000 ms limits for connecting and for each read; a timeout is an IOException and
            // yields false.
            connection.setReadTimeout(8000);
            connection.setConnectTimeout(8000);
            connection.connect();

            input = connection.getInputStream();
            output = new FileOutputStream(this.file);
            byte data[] = new byte[1024];
            int count;
            // Stop copying when the stream ends or the task is no longer running
            while ((count = input.read(data)) > 0 && this.getStatus() == AsyncTask.Status.RUNNING) {
                output.write(data, 0, count);
            }
            output.close();
        } catch (FileNotFoundException eFileNotFound) {
            result = false;
            Logger2.infoFormat("AsyncDownloadFileTask", "AsyncDownloadFileTask doInBackground() file speficied not found, url=%s", file);
            eFileNotFound.printStackTrace();
        } catch (IOException e) {
            result = false;
            Logger2.infoFormat("AsyncDownloadFileTask", "AsyncDownloadFileTask doInBackground() error while trying to download PDF, url=%s", uuid[0]);
            e.printStackTrace();
        }
        finally {
            // Close failures are ignored so the connection is still disconnected.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return result;

    }

    /**
     * Notifies the listener whether the download succeeded or failed.
     *
     * @param result is either true if the download was successfull, or false otherwise.
     */
    @Override
    public void onPostExecute(Object result) {
        // Runs on the UI thread with the Boolean from doInBackground; the base class handles it
        // before the listener is called.
        super.onPostExecute((Boolean)result);
        if ((Boolean)result){
            listener.onDownloadSuccess();
        } else {
            listener.onDownloadFailure();
        }
    }


    /** Receives the result of the file download. */
    public interface DownloadListener2 {

        void onDownloadSuccess();

        void onDownloadFailure();
    }
}
