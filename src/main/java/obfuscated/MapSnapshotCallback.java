package obfuscated;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.maps.GoogleMap;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Receives the map snapshot taken when the branch type list opens: the blurred map becomes the
 * background of the filter header, and the search view is hidden behind the list.
 */
public class MapSnapshotCallback implements GoogleMap.SnapshotReadyCallback {
    public final SlidingMenusActivity activity;
    public final LinearLayout filterHeader;
    public final LinearLayout searchLayout;

    public MapSnapshotCallback(SlidingMenusActivity activity, LinearLayout filterHeader, LinearLayout searchLayout) {
        this.activity = activity;
        this.filterHeader = filterHeader;
        this.searchLayout = searchLayout;
    }

    @Override
    public void onSnapshotReady(Bitmap snapshot) {
        if (snapshot != null) {
            Bitmap blurred = GuiUtils.fastBlur(activity, snapshot, 10);
            if (blurred != null) {
                filterHeader.setBackground(new BitmapDrawable(activity.getResources(), blurred));
            }
        }
        searchLayout.setVisibility(View.GONE);
    }
}
