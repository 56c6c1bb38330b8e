// Stand-in for activity's ActivityResultContract under the name and method names the copies in
// obfuscated use (IntentContract, CallbackTask). It extends the served contract, so a subclass can
// be registered with the served activity result API.
package obfuscated;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * Turns an input into the Intent to start, and the activity's result into an output.
 */
public abstract class ResponseHandler extends ActivityResultContract<Object, Object> {

    public abstract Intent parseIntent(Context context, Object input);

    public abstract Object createResult(int resultCode, Intent data);

    @Override
    public final Intent createIntent(Context context, Object input) {
        return parseIntent(context, input);
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        return createResult(resultCode, intent);
    }
}
