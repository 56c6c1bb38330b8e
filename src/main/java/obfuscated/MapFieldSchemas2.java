package obfuscated;

/**
 * Provides a schema for the map field. Used for full and lite runtime.
 */
public final class MapFieldSchemas2 {
  public static final MapFieldSchema fullSchema;
  public static final MapFieldSchema liteSchema;

  static {
    // Any failure to find or instantiate the full schema leaves fullSchema null. liteSchema is
    // always set.
    MapFieldSchema schema = null;
    try {
      Class<?> clazz = Class.forName("com.google.protobuf.MapFieldSchemaFull");
      schema = (MapFieldSchema) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception ignored) {
      // stays null when the full runtime is not available
    }
    fullSchema = schema;
    liteSchema = new LiteMapFieldSchema();
  }
}
