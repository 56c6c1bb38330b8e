package obfuscated;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple class for storing and retrieving {@link ResourceDecoder2}s capable of transcoding from one resource
 * type to a different resource type based on the resource classes involved.
 */
public class TranscoderRegistry {
  /**
   * One key object is reused for every lookup instead of allocating one per get. Its fields are
   * only written inside the synchronized block below.
   */
  public static final MultiClassKey lookupKey = new MultiClassKey();
  public final Map<MultiClassKey, ResourceDecoder2<?, ?>> transcoders = new HashMap<>();

  public <Z, R> void register(Class<Z> decodedClass, Class<R> transcodedClass,
      ResourceDecoder2<Z, R> transcoder) {
    // Registering the same pair of classes again replaces the earlier transcoder.
    transcoders.put(new MultiClassKey(decodedClass, transcodedClass), transcoder);
  }

  @SuppressWarnings("unchecked")
  public <Z, R> ResourceDecoder2<Z, R> get(Class<Z> decodedClass, Class<R> transcodedClass) {
    // The same class on both sides needs no registered transcoder.
    if (decodedClass.equals(transcodedClass)) {
      return (ResourceDecoder2<Z, R>) IdentityTransformation2.IDENTITY;
    }
    ResourceDecoder2<Z, R> result;
    synchronized (lookupKey) {
      lookupKey.first = decodedClass;
      lookupKey.second = transcodedClass;
      result = (ResourceDecoder2<Z, R>) transcoders.get(lookupKey);
    }
    // An unregistered pair throws rather than returning null.
    if (result == null) {
      throw new IllegalArgumentException("No transcoder registered for " + decodedClass + " and"
          + " " + transcodedClass);
    }
    return result;
  }
}
