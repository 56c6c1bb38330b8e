/*
 * Holds mutable bookkeeping for one chain of ConstraintWidget objects: flags for each side,
 * counters for index, size, weight and minimum sizes, a bias, and references to neighbouring
 * widgets. The constructor sets only the anchor, the flags and isMatched, so every other field
 * keeps its Java default or initializer until it is assigned elsewhere.
 */
package obfuscated;

import java.util.ArrayList;

public class ChainState
{
    public boolean hasLeftChain;
    public boolean hasTopChain;
    public boolean hasRightChain;
    public boolean hasBottomChain;
    public int chainIndex;
    public int chainSize;
    public int minWidth;
    public int minHeight;
    public int weight;
    public float bias = 0.0F;
    public boolean isMatched = false;
    public ConstraintWidget left;
    public ConstraintWidget right;
    public ConstraintWidget top;
    public ConstraintWidget bottom;
    public ConstraintWidget baseline;
    public ConstraintWidget center;
    public ArrayList<ConstraintWidget> chainElements;
    public ConstraintWidget anchor;
    public int flags;

    public ChainState(ConstraintWidget anchor, int flags, boolean isChainHead) {
        this.anchor = anchor;
        this.flags = flags;
        this.isMatched = isChainHead;
    }
}
