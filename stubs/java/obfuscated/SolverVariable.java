// Stand-in for constraintlayout-solver's SolverVariable, as the solver copies in obfuscated call it
// (ArrayRow, ArrayLinearRow, LinearSystem, CacheHolder, Guideline). The served SolverVariable works
// on the served ArrayRow and LinearSystem, not on these copies, so this is a plain port of it.
package obfuscated;

import java.util.Arrays;

/**
 * One variable of the solver. It remembers the rows that use it, so that a new definition or a
 * final value can be substituted into each of them.
 */
public class SolverVariable {

    /** Kinds of variable; only unrestricted variables may take negative values. */
    public enum VariableType {
        UNRESTRICTED,
        SLACK,
        ERROR,
        UNKNOWN
    }

    /** Rows created through LinearSystem.createRow, counted across all systems. */
    public static int createdRowCount = 0;

    public int id = -1;
    /** Index of the row that defines this variable, or -1. */
    public int definitionId = -1;
    public int strength = 0;
    /** Strength level set to 1 in the goal vector when the variable joins the goal row. */
    public int index = 0;
    public float computedValue;
    /** The final value; the copies read it under this name and as computedValue. */
    public float value;
    public boolean isFinalValue = false;
    /** True once a final value takes part in the rows that still hold this variable. */
    public boolean inSystem = false;
    public boolean inGoal;
    public boolean isSynonym = false;
    public int synonym = -1;
    public float synonymDelta = 0;
    /** Number of rows that hold this variable. */
    public int usageCount = 0;
    /** Goal strength vector, one entry per strength level. */
    public float[] values = new float[9];
    /** Strength vector read by the first phase of minimizeGoal. */
    public float[] strengthVector = new float[9];
    public VariableType type;

    private ArrayRow[] rows = new ArrayRow[16];
    private int rowCount = 0;

    public SolverVariable(VariableType type) {
        this.type = type;
    }

    /** Records that row uses this variable; a row is recorded once. */
    public final void addToRow(ArrayRow row) {
        for (int i = 0; i < rowCount; i++) {
            if (rows[i] == row) {
                return;
            }
        }
        if (rowCount >= rows.length) {
            rows = Arrays.copyOf(rows, rows.length * 2);
        }
        rows[rowCount] = row;
        rowCount++;
    }

    /** Forgets row, keeping the order of the others. */
    public final void removeFromRow(ArrayRow row) {
        for (int i = 0; i < rowCount; i++) {
            if (rows[i] == row) {
                for (int j = i; j < rowCount - 1; j++) {
                    rows[j] = rows[j + 1];
                }
                rowCount--;
                rows[rowCount] = null;
                return;
            }
        }
    }

    /** Same as removeFromRow, under the name ArrayRow uses. */
    public final void removeRow(ArrayRow row) {
        removeFromRow(row);
    }

    /** Rewrites every row that uses this variable with its new definition. */
    public final void updateReferencesWithNewDefinition(LinearSystem system, ArrayRow definition) {
        int count = rowCount;
        for (int i = 0; i < count; i++) {
            rows[i].updateFromRow(system, definition, false);
        }
        rowCount = 0;
    }

    /** Fixes the value and substitutes it into every row that uses this variable. */
    public void setFinalValue(LinearSystem system, float value) {
        computedValue = value;
        this.value = value;
        isFinalValue = true;
        inSystem = true;
        isSynonym = false;
        synonym = -1;
        synonymDelta = 0;
        int count = rowCount;
        definitionId = -1;
        for (int i = 0; i < count; i++) {
            rows[i].updateFromFinalVariable(system, this, false);
        }
        rowCount = 0;
    }

    /** Returns the variable to its unused state so the pool can hand it out again. */
    public void reset() {
        type = VariableType.UNKNOWN;
        strength = 0;
        index = 0;
        id = -1;
        definitionId = -1;
        computedValue = 0;
        value = 0;
        isFinalValue = false;
        inSystem = false;
        isSynonym = false;
        synonym = -1;
        synonymDelta = 0;
        Arrays.fill(rows, null);
        rowCount = 0;
        usageCount = 0;
        inGoal = false;
        Arrays.fill(values, 0);
        Arrays.fill(strengthVector, 0);
    }

    @Override
    public String toString() {
        return "" + id;
    }
}
