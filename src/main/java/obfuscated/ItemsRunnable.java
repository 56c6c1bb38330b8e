/*
 * When run, it passes the stored item list and the value 4 to FragmentAccess.setViewVisibility;
 * only the list is kept from the constructor.
 */
package obfuscated;

import androidx.fragment.app.FragmentAccess;

import java.util.ArrayList;

public class ItemsRunnable implements Runnable {
    public final ArrayList items;

    public ItemsRunnable(DefaultSpecialEffectsController owner, ArrayList items) {
        this.items = items;
    }

    @Override
    public void run() {
        FragmentAccess.setViewVisibility(items, 4);
    }
}
