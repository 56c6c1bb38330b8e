/*
 * Uses the input object itself as the Intent to launch and wraps the returned result code and data
 * in an ActivityResult.
 */
package obfuscated;

import android.content.Context;
import android.content.Intent;

public final class IntentContract extends ResponseHandler {
    @Override
    public Intent parseIntent(Context context, Object input) {
        return (Intent) input;
    }

    @Override
    public Object createResult(int resultCode, Intent data) {
        return new ActivityResult(resultCode, data);
    }
}
