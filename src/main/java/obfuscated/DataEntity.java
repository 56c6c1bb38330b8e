/*
 * Marker interface that adds no members to BaseContract.
 */
package obfuscated;

public interface DataEntity extends BaseContract {
}
