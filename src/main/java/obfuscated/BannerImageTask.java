/*
 * Downloads a banner image over HttpURLConnection in doInBackground and decodes it to a Bitmap.
 * onPostExecute shows it on the main thread and stores the tags. Every failure path returns null,
 * which leaves the view exactly as it was.
 */
package obfuscated;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pt.millennium.corpApp.R;

/**
 * Downloads a banner picture and shows it in the accounts list row. The bitmap and the banner's
 * account uid are kept in the view's tags (AssociatedBitmapTag, AssociatedBitmapType), so a row
 * that already shows this banner is not loaded again.
 */
public class BannerImageTask extends AsyncTask<Void, Void, Bitmap> {
    public final String imageUrl;
    public final ImageView imageView;
    public final String bannerUid;

    public BannerImageTask(String imageUrl, ImageView imageView, String bannerUid) {
        this.imageUrl = imageUrl;
        this.imageView = imageView;
        this.bannerUid = bannerUid;
    }

    @Override
    public Bitmap doInBackground(Void... voids) {
        // Without a URL, no connection is opened.
        if (StringUtils.isNullOrEmpty(imageUrl)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            // Both timeouts are in milliseconds, so connecting and reading may each wait 60
            // seconds before the exception path returns null.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            // Any status other than 200 counts as no image.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            // The inner finally closes the stream even if decoding throws. The outer finally
            // disconnects on every path, including the early returns.
            try {
                // decodeStream yields null for data it cannot decode, which is handled like a
                // failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger2.e("BannerImageTask", "doInBackground could not load banner " + imageUrl);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        // The tags are set only together with a shown image, so a tagged view always matches its
        // bitmap and banner uid.
        imageView.setTag(R.id.AssociatedBitmapTag, bitmap);
        imageView.setTag(R.id.AssociatedBitmapType, bannerUid);
    }
}
