/*
 * Represents one equation row of a linear solver: a pivot variable, a constant and a weighted sum
 * of variables held in a RowVariables store. The create methods fill an empty row with
 * coefficients for less-than, greater-than, ratio and centering relations and return the row for
 * chaining. pivot() then solves the row for one variable. updateFromFinalVariable and
 * updateFromRow substitute known values or other rows into it, and flag the row solved and the
 * system for cleanup once no terms remain. The no-argument constructor leaves variables null; the
 * other one creates an ArrayLinkedVariables store.
 */
package obfuscated;

import java.util.ArrayList;

public class ArrayRow implements LinearSystem.Row {
    public boolean isSimpleDefinition;
    /**
     * Variable this row is solved for; null until pivot() picks one.
     */
    public SolverVariable pivotVariable = null;
    public float constantValue = 0.0f;
    public ArrayList<SolverVariable> variableList = new ArrayList();
    /**
     * Set when substitution leaves the row with no terms.
     */
    public boolean solved = false;
    public RowVariables variables;

    public interface RowVariables {
        float addRow(ArrayRow arrayRow, boolean z);

        void addVariable(SolverVariable solverVariable, float f);

        void addVariableWithUpdate(SolverVariable solverVariable, float f, boolean z);

        void clear();

        boolean hasVariable(SolverVariable solverVariable);

        void divideByAmount(float f);

        float getValueAt(int i);

        float getVariableValue(SolverVariable solverVariable);

        SolverVariable getVariable(int i);

        int getSize();

        void invert();

        float removeVariable(SolverVariable solverVariable, boolean z);
    }

    public ArrayRow() {
    }

    @Override
    public void clear() {
        this.variables.clear();
        this.pivotVariable = null;
        this.constantValue = 0.0f;
    }

    public ArrayRow(CacheHolder arrayRowVariables) {
        this.variables = new ArrayLinkedVariables(this, arrayRowVariables);
    }

    /**
     * Puts A at -1, B at +1 and slack at -1, with the margin as the constant. A negative margin is
     * stored as its absolute value and all three signs flip, so the constant is not negative.
     * Example: margin -5 gives constant 5 and coefficients A +1, B -1, slack +1.
     */
    public ArrayRow createRowLowerThan(SolverVariable variableA, SolverVariable variableB, SolverVariable slack, int margin) {
        boolean inverse = false;
        // A zero margin leaves constantValue untouched, so on a cleared row it stays 0.
        if (margin != 0) {
            if (margin < 0) {
                margin *= -1;
                inverse = true;
            }
            this.constantValue = (float) margin;
        }
        if (!inverse) {
            this.variables.addVariable(variableA, -1.0f);
            this.variables.addVariable(variableB, 1.0f);
            this.variables.addVariable(slack, -1.0f);
        } else {
            this.variables.addVariable(variableA, 1.0f);
            this.variables.addVariable(variableB, -1.0f);
            this.variables.addVariable(slack, 1.0f);
        }
        return this;
    }

    /**
     * Same sign handling as createRowLowerThan, except that surplus takes B's sign rather than the
     * opposite one. It is +1 for a non-negative margin and -1 for a negative one.
     */
    public ArrayRow createRowGreaterThan(SolverVariable variableA, SolverVariable variableB, SolverVariable surplus, int margin) {
        boolean inverse = false;
        if (margin != 0) {
            if (margin < 0) {
                margin *= -1;
                inverse = true;
            }
            this.constantValue = (float) margin;
        }
        if (!inverse) {
            this.variables.addVariable(variableA, -1.0f);
            this.variables.addVariable(variableB, 1.0f);
            this.variables.addVariable(surplus, 1.0f);
        } else {
            this.variables.addVariable(variableA, 1.0f);
            this.variables.addVariable(variableB, -1.0f);
            this.variables.addVariable(surplus, -1.0f);
        }
        return this;
    }

    /**
     * Adds the two error variables created for this index, tagged ep at +1 and em at -1, so only
     * their difference enters the row.
     */
    public ArrayRow addError(LinearSystem system, int index) {
        this.variables.addVariable(system.createErrorVariable(index, "ep"), 1.0f);
        this.variables.addVariable(system.createErrorVariable(index, "em"), -1.0f);
        return this;
    }

    /**
     * Encodes -A + B + ratio*C - ratio*D with no constant. At zero this means B - A = ratio*(D -
     * C). Example: ratio 0.5 gives coefficients -1, 1, 0.5, -0.5.
     */
    public ArrayRow createRowRatio(SolverVariable variableA, SolverVariable variableB, SolverVariable variableC, SolverVariable variableD, float ratio) {
        this.variables.addVariable(variableA, -1.0f);
        this.variables.addVariable(variableB, 1.0f);
        this.variables.addVariable(variableC, ratio);
        this.variables.addVariable(variableD, -ratio);
        return this;
    }

    /**
     * Both centers get +0.5 and both ends get -0.5, so the row compares the two midpoints, with
     * -bias as the constant. Example: bias 4 gives constant -4.
     */
    public ArrayRow createRowCentering(SolverVariable variableA, SolverVariable variableB, SolverVariable centerA, SolverVariable centerB, float bias) {
        this.variables.addVariable(centerA, 0.5f);
        this.variables.addVariable(centerB, 0.5f);
        this.variables.addVariable(variableA, -0.5f);
        this.variables.addVariable(variableB, -0.5f);
        this.constantValue = -bias;
        return this;
    }

    /**
     * True when usageCount is 0 or 1.
     */
    public final boolean isSingleton(SolverVariable variable) {
        return variable.usageCount <= 1;
    }

    /**
     * Returns the slack or error variable with the most negative coefficient. It skips variables
     * flagged in dontUse (indexed by id) and the ignored one, and returns null when no coefficient
     * qualifies. Example: slack -2, error -5 and slack +3 yield the error variable. Because the
     * comparison is strict, ties keep the first one found.
     */
    public final SolverVariable pickPivot(boolean[] dontUse, SolverVariable ignore) {
        float min = 0.0f;
        SolverVariable candidate = null;
        int size = this.variables.getSize();
        for (int i = 0; i < size; i++) {
            float value = this.variables.getValueAt(i);
            if (value < 0.0f) {
                SolverVariable v = this.variables.getVariable(i);
                if ((dontUse == null || !dontUse[v.id]) && v != ignore) {
                    SolverVariable.VariableType type = v.type;
                    if (type == SolverVariable.VariableType.SLACK || type == SolverVariable.VariableType.ERROR) {
                        if (value < min) {
                            min = value;
                            candidate = v;
                        }
                    }
                }
            }
        }
        return candidate;
    }

    /**
     * A row holding only a nonzero constant is not empty.
     */
    @Override
    public boolean isEmpty() {
        return this.pivotVariable == null && this.constantValue == 0.0f && this.variables.getSize() == 0;
    }

    /**
     * Substitutes a variable whose value is known: coefficient times value moves into the constant
     * and the term is removed. Example: coefficient 2 and value 10 add 20 to constantValue.
     * Variables not marked inSystem leave the row unchanged.
     */
    public void updateFromFinalVariable(LinearSystem system, SolverVariable variable, boolean removeFromDefinition) {
        if (variable.inSystem) {
            float amount = this.variables.getVariableValue(variable);
            this.constantValue += variable.value * amount;
            this.variables.removeVariable(variable, removeFromDefinition);
            if (removeFromDefinition) {
                variable.removeRow(this);
            }
            // An emptied row is flagged solved even without a pivot, unlike in updateFromRow.
            if (this.variables.getSize() == 0) {
                this.solved = true;
                system.needsRowCleanup = true;
            }
        }
    }

    /**
     * Merges another row's terms into this one. addRow returns the factor it applied, and the
     * constant grows by that factor times the other row's constant. Example: factor 3 and other
     * constant 4 add 12.
     */
    public void updateFromRow(LinearSystem system, ArrayRow arrayRow, boolean removeFromDefinition) {
        this.constantValue += arrayRow.constantValue * this.variables.addRow(arrayRow, removeFromDefinition);
        // Requires the other row to have a pivot variable, which is then unlinked from this row.
        if (removeFromDefinition) {
            arrayRow.pivotVariable.removeRow(this);
        }
        if (this.pivotVariable != null && this.variables.getSize() == 0) {
            this.solved = true;
            system.needsRowCleanup = true;
        }
    }

    /**
     * Ignores the system argument; only variables flagged in dontUse are excluded.
     */
    @Override
    public SolverVariable getPivotCandidate(LinearSystem system, boolean[] dontUse) {
        return pickPivot(dontUse, null);
    }

    /**
     * An existing pivot first goes back into the sum at -1, with its definitionId reset to -1.
     * Then v's term is removed and the row is divided by the negated coefficient, so v ends up
     * with unit weight. Example: coefficient -4 gives amount 4, and constant 8 becomes 2. A
     * coefficient of exactly -1 skips the division.
     */
    public void pivot(SolverVariable v) {
        if (this.pivotVariable != null) {
            this.variables.addVariable(this.pivotVariable, -1.0f);
            this.pivotVariable.definitionId = -1;
            this.pivotVariable = null;
        }
        float amount = this.variables.removeVariable(v, true) * -1.0f;
        this.pivotVariable = v;
        if (amount != 1.0f) {
            this.constantValue /= amount;
            this.variables.divideByAmount(amount);
        }
    }

    /**
     * The weight comes from the strength level, each step 1000 times the last: 1 gives 1, 2 gives
     * 1000, 3 gives 1e6, 4 gives 1e9, 5 gives 1e12. Any other level also gets 1.
     */
    @Override
    public void addVariable(SolverVariable v) {
        float strength = 1.0f;
        int strengthLevel = v.strength;
        if (strengthLevel != 1) {
            if (strengthLevel == 2) {
                strength = 1000.0f;
            } else if (strengthLevel == 3) {
                strength = 1000000.0f;
            } else if (strengthLevel == 4) {
                strength = 1.0E9f;
            } else if (strengthLevel == 5) {
                strength = 1.0E12f;
            }
        }
        this.variables.addVariable(v, strength);
    }

    /**
     * Unit coefficients omit the number, zero ones are skipped, and negatives print as a minus
     * with the absolute value. Example: pivot x, constant 5, terms a at 1 and b at -2 give "x =
     * 5.0 + a - 2.0 b". A right side with nothing on it ends in 0.0.
     */
    @Override
    public String toString() {
        String result = this.pivotVariable == null ? GeneralUtils.concat("", "0") : GeneralUtils.newBuilder("").append(this.pivotVariable).toString();
        result = GeneralUtils.concat(result, " = ");
        boolean empty = true;
        if (this.constantValue != 0.0f) {
            result = GeneralUtils.newBuilder(result).append(this.constantValue).toString();
            empty = false;
        }
        int count = this.variables.getSize();
        for (int i = 0; i < count; i++) {
            SolverVariable v = this.variables.getVariable(i);
            if (v != null) {
                float mValue = this.variables.getValueAt(i);
                if (mValue != 0.0f) {
                    String mName = v.toString();
                    if (!empty) {
                        if (mValue > 0.0f) {
                            result = GeneralUtils.concat(result, " + ");
                        } else {
                            result = GeneralUtils.concat(result, " - ");
                            mValue *= -1.0f;
                        }
                    } else if (mValue < 0.0f) {
                        result = GeneralUtils.concat(result, "- ");
                        mValue *= -1.0f;
                    }
                    if (mValue == 1.0f) {
                        result = GeneralUtils.concat(result, mName);
                    } else {
                        result = (result + mValue) + " " + mName;
                    }
                    empty = false;
                }
            }
        }
        return !empty ? result : GeneralUtils.concat(result, "0.0");
    }

    /**
     * Copies only the terms, with update, after clearing this row's pivot and terms. The constant
     * is not copied, and rows that are not ArrayRow are ignored.
     */
    public void initFromRow(LinearSystem.Row fromRow) {
        if (fromRow instanceof ArrayRow) {
            ArrayRow copiedRow = (ArrayRow) fromRow;
            this.pivotVariable = null;
            this.variables.clear();
            for (int i = 0; i < copiedRow.variables.getSize(); i++) {
                this.variables.addVariableWithUpdate(copiedRow.variables.getVariable(i), copiedRow.variables.getValueAt(i), true);
            }
        }
    }
}
