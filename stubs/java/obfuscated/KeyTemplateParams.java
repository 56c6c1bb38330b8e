// Stand-in for Tink's KeyTemplate class (the wrapper of the KeyTemplate proto), as KeysetManager reads
// its template.
package obfuscated;

import com.google.crypto.tink.proto.KeyTemplate;

public final class KeyTemplateParams {
    public final KeyTemplate keyTemplate;

    public KeyTemplateParams(KeyTemplate keyTemplate) {
        this.keyTemplate = keyTemplate;
    }
}
