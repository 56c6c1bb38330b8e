/*
 * Process-wide registry that hands out one MessageSchema per message class. Schemas are built on
 * first request through DefaultSchemaFactory and kept in a concurrent map, so later lookups for
 * the same class return the cached object.
 */
package obfuscated;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SchemaRegistry {

    public final SchemaFactory schemaFactory;

    public static final SchemaRegistry INSTANCE = new SchemaRegistry();

    public final ConcurrentMap<Class<?>, MessageSchema<?>> schemaCache = new ConcurrentHashMap<Class<?>, MessageSchema<?>>();

    public <T> MessageSchema<T> schemaFor(Class<T> messageType) {
        NullChecks.checkNotNull(messageType, "messageType");
        MessageSchema<T> schema = (MessageSchema<T>)this.schemaCache.get(messageType);

        if(schema == null) {
            schema = ((DefaultSchemaFactory) this.schemaFactory).createSchema(messageType);
            NullChecks.checkNotNull(messageType, "messageType");
            NullChecks.checkNotNull(schema, "schema");
            // Two threads may both build a schema for the same class; putIfAbsent keeps whichever
            // was stored first, and both callers return that one.
            MessageSchema<T> previous = (MessageSchema<T>)this.schemaCache.putIfAbsent(messageType, schema);
            return previous == null ? schema : previous;
        } else {
            return schema;
        }
    }

    /**
     * Looks up by the object's runtime class; a null object throws from getClass.
     */
    public <T> MessageSchema<T> schemaForObject(T object) {
        return this.schemaFor((Class<T>)object.getClass());
    }

    public SchemaRegistry() {
        this.schemaFactory = new DefaultSchemaFactory();
    }
}
