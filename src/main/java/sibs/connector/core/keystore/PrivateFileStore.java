/*
 * Reads and writes whole text files in the app's private internal storage, using the key as the
 * file name. The static instance is created when the class loads and captures
 * HttpResponse.appContext at that moment, so that context must be set before read or write is
 * first called. Writing null or an empty string deletes the file instead, so a later read returns
 * null.
 */
package sibs.connector.core.keystore;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import sibs.connector.core.HttpResponse;
import sibs.connector.core.Utils.PrivateLogs;

public final class PrivateFileStore {


    public Context context;

    public static PrivateFileStore instance = new PrivateFileStore();


    public PrivateFileStore() {

        this.context = HttpResponse.appContext;


    }

    private String readFile(String key) {
        try {

            FileInputStream in = context.openFileInput(key);

            StringBuilder sb = new StringBuilder();

            InputStreamReader streamReader = new InputStreamReader(in);
            BufferedReader reader = null;
            reader = new BufferedReader(streamReader);

            char[] buffer = new char[1024];
            int count;

            // Reads in 1024-character chunks until the end of the stream, decoding with the
            // platform default charset, the same one writeFile uses to encode.
            while ((count = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }

            reader.close();

            streamReader.close();

            in.close();


            return sb.toString();
        } catch (Exception e) {
            PrivateLogs.e("HCE FileManager", "readFilePrivate: " + e.getMessage());
        }

        // Any failure, including a file that does not exist, is logged and reported as null rather
        // than an empty string.
        return null;
    }

    private boolean writeFile(String key, String data) {
        if (data == null || data.isEmpty()) {
            deleteFile(key);
            // Reports success even when there was no file to delete.
            return true;
        }

        boolean result = false;

        try {
            // MODE_PRIVATE replaces any existing content of the file.
            FileOutputStream fo = context.openFileOutput(key, Context.MODE_PRIVATE);

            try {
                fo.write(data.getBytes());
            } finally {
                fo.close();
            }

            result = true;
        } catch (IOException e) {
            PrivateLogs.e("HCE FileManager", "writeFilePrivate: " + e.getMessage());
        }

        return result;
    }

    private boolean deleteFile(String key) {
        try {
            return context.deleteFile(key);
        } catch (Exception e) {
            PrivateLogs.e("HCE FileManager", "deleteFilePrivate: " + e.getMessage());
        }

        return false;
    }

    public static String read(String key) {
        return instance.readFile(key);
    }

    public static boolean write(String key, String value) {
        return instance.writeFile(key, value);
    }
}
