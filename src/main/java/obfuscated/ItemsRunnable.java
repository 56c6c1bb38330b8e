package obfuscated;

import java.util.ArrayList;

public class ItemsRunnable implements Runnable {
    public final ArrayList items;

    public ItemsRunnable(ld owner, ArrayList items) {
        this.items = items;
    }

    @Override
    public void run() {
        bf.a(items, 4);
    }
}
