/*
 * Public entry type that only forwards the context and fingerprint to HceSdkBase.
 */
package sibs.hcesdk;

import android.content.Context;

public class HceSdk extends HceSdkBase {

    public HceSdk(Context context, int fingerprint) {
        super(context, fingerprint);
    }

}
