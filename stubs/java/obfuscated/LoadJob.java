// Stand-in for Glide 3's EngineKey, as the copies in obfuscated call it (LoadJob).
package obfuscated;

/**
 * The parts that identify one load: the id, signature, size and every decoder, encoder and
 * transformation that shape its result.
 */
public class LoadJob {
    public final String id;
    public final CacheKey signature;
    public final int width;
    public final int height;
    public final ResourceDecoder cacheDecoder;
    public final ResourceDecoder decoder;
    public final Transformation2 transformation;
    public final ResourceEncoder encoder;
    public final ResourceDecoder2 transcoder;
    public final Encoder sourceEncoder;

    public LoadJob(String id, CacheKey signature, int width, int height, ResourceDecoder cacheDecoder,
            ResourceDecoder decoder, Transformation2 transformation, ResourceEncoder encoder,
            ResourceDecoder2 transcoder, Encoder sourceEncoder) {
        this.id = id;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.cacheDecoder = cacheDecoder;
        this.decoder = decoder;
        this.transformation = transformation;
        this.encoder = encoder;
        this.transcoder = transcoder;
        this.sourceEncoder = sourceEncoder;
    }
}
