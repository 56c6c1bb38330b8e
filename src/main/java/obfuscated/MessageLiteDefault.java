/*
 * Subclass of the AndroidX FragmentManager that declares no members of its own.
 */
package obfuscated;

import androidx.fragment.app.FragmentManager;

public class MessageLiteDefault extends FragmentManager {
}
