// Stand-in for Tink's KeyTemplate proto under the name KeyTemplateSpec, as the KMS envelope copies in
// obfuscated call it. Hands on to Tink's KeyTemplate proto.
package obfuscated;

import com.google.crypto.tink.proto.KeyTemplate;

public final class KeyTemplateSpec {
    public final KeyTemplate template;

    public KeyTemplateSpec(KeyTemplate template) {
        this.template = template;
    }

    public String getTypeUrl() {
        return template.getTypeUrl();
    }

    public ByteString getValue() {
        return new ByteString(template.getValue());
    }
}
