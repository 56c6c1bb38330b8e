/*
 * Holds two map-field schemas: a full one loaded by reflection, which may be null, and a lite one
 * that is always constructed.
 */
package obfuscated;

public final class MapFieldSchemas {
    public static final MapFieldSchema FULL_SCHEMA;
    public static final MapFieldSchema LITE_SCHEMA;

    static {
        MapFieldSchema schema;
        // Loaded reflectively; null when the class is not available.
        try {
            Class<?> cls = Class.forName("com.google.crypto.tink.shaded.protobuf.MapFieldSchemaFull");
            schema = (MapFieldSchema) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            schema = null;
        }
        FULL_SCHEMA = schema;
        LITE_SCHEMA = new DefaultMapFieldSchema();
    }
}
