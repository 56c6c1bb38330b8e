/*
 * Empty class marked TargetApi 23, with no fields or methods.
 */
package obfuscated;

import android.annotation.TargetApi;

@TargetApi(23)
public class MarshmallowSupport
{
}
