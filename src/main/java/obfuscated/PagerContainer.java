/*
 * Sets ordering 1, then registers ItemConfig(2), a DefaultItemConfig and ItemConfig(1), in that
 * order.
 */
package obfuscated;

public class PagerContainer extends ItemConfigSet {
    public PagerContainer() {
        this.setOrdering(1);
        addConfig(new ItemConfig(2));
        addConfig(new DefaultItemConfig());
        addConfig(new ItemConfig(1));
    }

}
