package obfuscated;

public interface ClusterableItem extends BaseItem {
}
