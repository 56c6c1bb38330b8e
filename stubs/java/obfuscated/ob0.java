// Stand-in for Tink's Keyset proto under its R8 name ob0, as OutputPrefixUtil reads a key of it (Key:
// c, getOutputPrefixType: i, getKeyId: h). Keyset.KeyEntry implements c.
package obfuscated;

import com.google.crypto.tink.proto.OutputPrefixType;

public final class ob0 {
    private ob0() {
    }

    public interface c {
        OutputPrefixType i();

        int h();
    }
}
