/*
 * Single-method factory that builds an EmptyMarker2 from an AbstractRecord.
 */
package obfuscated;

public interface ItemFactory {
    EmptyMarker2 create(AbstractRecord abstractRecord);
}
