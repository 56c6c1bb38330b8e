/*
 * Marker interface that adds no members to ClusterItem, so ClusterItem's contract applies
 * unchanged.
 */
package obfuscated;

public interface ClusterableItem extends ClusterItem {
}
