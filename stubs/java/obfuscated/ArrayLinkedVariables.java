// Stand-in for constraintlayout-solver's ArrayLinkedVariables, as the ArrayRow copy in obfuscated
// calls it (through ArrayRow.RowVariables). The served class works on the served ArrayRow, so this
// is a plain implementation over two parallel arrays.
package obfuscated;

import java.util.Arrays;

/**
 * The terms of one row: each variable with its coefficient. A coefficient that reaches zero takes
 * its variable out of the row.
 */
public class ArrayLinkedVariables implements ArrayRow.RowVariables {
    /** Coefficients closer to zero than this count as zero. */
    private static final float EPSILON = 0.001f;

    private final ArrayRow row;
    private SolverVariable[] variables = new SolverVariable[8];
    private float[] coefficients = new float[8];
    private int size = 0;

    /** The cache is not needed here: the variables are held directly. */
    public ArrayLinkedVariables(ArrayRow row, CacheHolder cache) {
        this.row = row;
    }

    private int indexOf(SolverVariable variable) {
        for (int i = 0; i < size; i++) {
            if (variables[i] == variable) {
                return i;
            }
        }
        return -1;
    }

    private void removeAt(int index) {
        for (int i = index; i < size - 1; i++) {
            variables[i] = variables[i + 1];
            coefficients[i] = coefficients[i + 1];
        }
        size--;
        variables[size] = null;
    }

    /** Sets the coefficient of variable, replacing any earlier one; zero removes it. */
    @Override
    public void addVariable(SolverVariable variable, float value) {
        if (value == 0) {
            removeVariable(variable, true);
            return;
        }
        int index = indexOf(variable);
        if (index >= 0) {
            coefficients[index] = value;
            return;
        }
        if (size == variables.length) {
            variables = Arrays.copyOf(variables, size * 2);
            coefficients = Arrays.copyOf(coefficients, size * 2);
        }
        variables[size] = variable;
        coefficients[size] = value;
        size++;
        variable.usageCount++;
        variable.addToRow(row);
    }

    /** Adds value to the coefficient of variable; a sum near zero removes it. */
    @Override
    public void addVariableWithUpdate(SolverVariable variable, float value, boolean removeFromDefinition) {
        if (value > -EPSILON && value < EPSILON) {
            return;
        }
        int index = indexOf(variable);
        if (index < 0) {
            addVariable(variable, value);
            return;
        }
        coefficients[index] += value;
        if (coefficients[index] > -EPSILON && coefficients[index] < EPSILON) {
            removeAt(index);
            variable.usageCount--;
            if (removeFromDefinition) {
                variable.removeFromRow(row);
            }
        }
    }

    /** Removes variable and returns its coefficient, or 0 if it was not in the row. */
    @Override
    public float removeVariable(SolverVariable variable, boolean removeFromDefinition) {
        int index = indexOf(variable);
        if (index < 0) {
            return 0;
        }
        float value = coefficients[index];
        removeAt(index);
        variable.usageCount--;
        if (removeFromDefinition) {
            variable.removeFromRow(row);
        }
        return value;
    }

    /**
     * Substitutes definition for its pivot: the pivot's coefficient multiplies every term of the
     * definition, which are added here. Returns that coefficient.
     */
    @Override
    public float addRow(ArrayRow definition, boolean removeFromDefinition) {
        float value = getVariableValue(definition.pivotVariable);
        removeVariable(definition.pivotVariable, removeFromDefinition);
        ArrayRow.RowVariables terms = definition.variables;
        int count = terms.getSize();
        for (int i = 0; i < count; i++) {
            addVariableWithUpdate(terms.getVariable(i), terms.getValueAt(i) * value, removeFromDefinition);
        }
        return value;
    }

    @Override
    public void clear() {
        for (int i = 0; i < size; i++) {
            variables[i].removeFromRow(row);
            variables[i] = null;
        }
        size = 0;
    }

    @Override
    public boolean hasVariable(SolverVariable variable) {
        return indexOf(variable) >= 0;
    }

    @Override
    public void divideByAmount(float amount) {
        for (int i = 0; i < size; i++) {
            coefficients[i] /= amount;
        }
    }

    @Override
    public float getValueAt(int index) {
        return coefficients[index];
    }

    /** The coefficient of variable, or 0 when it is not in the row. */
    @Override
    public float getVariableValue(SolverVariable variable) {
        int index = indexOf(variable);
        return index < 0 ? 0 : coefficients[index];
    }

    @Override
    public SolverVariable getVariable(int index) {
        return variables[index];
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void invert() {
        for (int i = 0; i < size; i++) {
            coefficients[i] *= -1;
        }
    }
}
