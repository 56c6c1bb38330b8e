/*
 * Adapts a SourceHolder to Source: create wraps readContents in a ProviderResult, and
 * createUnchecked rethrows IOException as AttributeParseException carrying its message and cause.
 */
package obfuscated;

import java.io.IOException;

public class ProviderAdapter implements Source {
    public SourceHolder source;

    public ProviderAdapter(SourceHolder source) {
        this.source = source;
    }

    @Override
    public DerCodec createUnchecked() {
        try {
            return create();
        } catch (IOException e) {
            throw new AttributeParseException(e.getMessage(), e);
        }
    }

    @Override
    public DerCodec create() throws IOException {
        return new ProviderResult(this.source.readContents());
    }
}
