// Stand-in for core's TaskStackBuilder, as sibs' HceNotifier fills it. The real builder keeps its
// intent list private, so this is a plain stand-in holding the list.
package obfuscated;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The back stack of intents a notification would start, in order.
 */
public class IntentStackBuilder {
    public final Context sourceContext;
    public final ArrayList<Intent> intents = new ArrayList<>();

    public IntentStackBuilder(Context context) {
        this.sourceContext = context;
    }
}
