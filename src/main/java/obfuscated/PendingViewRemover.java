/*
 * Runnable that starts the adapter's add animation for each queued view holder, then empties the
 * batch and removes it from the adapter's additionsList.
 */
package obfuscated;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PendingViewRemover implements Runnable {
    public final RecyclerAdapter recyclerAdapter;
    public final ArrayList holders;

    public PendingViewRemover(RecyclerAdapter recyclerAdapter, ArrayList holders) {
        this.recyclerAdapter = recyclerAdapter;
        this.holders = holders;
    }

    @Override
    public void run() {
        ArrayList arrayList = this.holders;
        int i = 0;
        // The size is read once before the loop, and each element must be a
        // RecyclerView.ViewHolder or the cast throws ClassCastException.
        int size = arrayList.size();
        while (i < size) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) this.holders.get(i);
            this.recyclerAdapter.startAddAnimation(holder);
            i++;
        }
        this.holders.clear();
        this.recyclerAdapter.additionsList.remove(this.holders);
    }
}
