// Stand-in for Glide 3's ResourceTranscoder, as the copies in obfuscated call it.
package obfuscated;

/**
 * Turns a resource of one type into a resource of another type.
 */
public interface ResourceDecoder2<Z, R> {
    /** Returns the transcoded resource. */
    Resource<R> transform(Resource<Z> toTranscode);

    /** Identifier of this transcoder. */
    String getId();
}
