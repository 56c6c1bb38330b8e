/*
 * Creates three object pools, each with a capacity of 256: two for ArrayRow and one for
 * SolverVariable. It also holds a 32-slot SolverVariable array.
 */
package obfuscated;

public class CacheHolder {
    public ObjectPool<ArrayRow> primaryItems;
    public ObjectPool<ArrayRow> secondaryItems;
    public ObjectPool<SolverVariable> otherItems;
    public SolverVariable[] pool = new SolverVariable[32];

    public CacheHolder() {
        this.primaryItems = new ObjectPool<>(256);
        this.secondaryItems = new ObjectPool<>(256);
        this.otherItems = new ObjectPool<>(256);
    }
}
