/*
 * Holds a solver goal row as a growable array of variables. Each variable carries a nine-entry
 * coefficient vector that is compared from index 8 down, so higher indices decide first.
 * addVariable enters a variable with a unit vector, and updateFromRow substitutes a defining row
 * into the goal by adding the pivot's vector scaled by each term's value. updateFromRow also drops
 * goal variables whose vectors fall to zero, and getPivotCandidate picks the smallest negative
 * vector. Membership is mirrored in each variable's inGoal flag, and the single cursor only means
 * something right after it is pointed at a variable.
 */
package obfuscated;

import java.util.Arrays;
import java.util.Comparator;

public class ArrayLinearRow extends ArrayRow {
	/**
	 * Starting length of both arrays; addVariable2 doubles variables2 when an append would not
	 * fit.
	 */
	public int capacity = 128;

	public SolverVariable[] variables2;

	/**
	 * Sort buffer; addVariable2 resizes it along with variables2 so it is always at least as long.
	 */
	public SolverVariable[] scratch;

	/**
	 * Count of live entries in variables2; slots at or beyond it may still hold old references and
	 * are ignored.
	 */
	public int size;

	public Cursor2 cursor;

	@Override
	public SolverVariable getPivotCandidate(LinearSystem system, boolean[] dontUse) {
		int pivot = -1;
		for (int j = 0; j < size; j++) {
			SolverVariable solverVariable = variables2[j];
			if (dontUse[solverVariable.id])
				continue;
			cursor.variable = solverVariable;
			if ((pivot == -1) ? cursor.isNegative() : cursor.isLessThan(variables2[pivot]))
				pivot = j;
		}
		if (pivot == -1)
			return null;
		return variables2[pivot];
	}

	@Override
	public void clear() {
		// Only the count and constant are reset; the variables' inGoal flags and the array
		// contents are left as they were.
		size = 0;
		constantValue = 0.0F;
	}

	/**
	 * Comparison view over whichever variable is in its variable field; every method reads
	 * values[0..8] of that variable.
	 */
	public class Cursor2 implements Comparable {
		public SolverVariable variable;

		public Cursor2(ArrayLinearRow row) {}

		/**
		 * Walks from index 8 down and decides at the first differing entry; equal vectors give
		 * false. Example: both have 0 at index 8, then 1 vs 2 at index 7, so the result is true.
		 */
		public final boolean isLessThan(SolverVariable other) {
			int i = 8;
			while (true) {
				if (i >= 0) {
					float comparedValue = other.values[i];
					float value = variable.values[i];
					if (value == comparedValue) {
						i--;
						continue;
					}
					if (value < comparedValue)
						return true;
				}
				return false;
			}
		}

		/**
		 * True when the highest-index nonzero entry is negative; an all-zero vector gives false.
		 * Example: values[8]=0, values[7]=-3, values[6]=5 gives true, because index 7 decides.
		 */
		public final boolean isNegative() {
			for (int i = 8; i >= 0; i--) {
				float value = variable.values[i];
				if (value > 0.0F)
					return false;
				if (value < 0.0F)
					return true;
			}
			return false;
		}

		@Override
		public int compareTo(Object obj) {
			SolverVariable solverVariable = (SolverVariable)obj;
			// Orders cursors by the id of the variable they point at, against a SolverVariable
			// passed directly.
			return variable.id - solverVariable.id;
		}

		@Override
		public String toString() {
			// Prints the nine coefficients in index order, then the variable itself; with no
			// variable set the brackets are empty.
			String str = "[ ";
			if (variable != null)
				for (int i = 0; i < 9; i++) {
					StringBuilder stringBuilder = GeneralUtils.newBuilder(str);
					stringBuilder.append(variable.values[i]);
					stringBuilder.append(" ");
					str = stringBuilder.toString();
				}
			StringBuilder stringBuilder1 = GeneralUtils.newBuilderPair(str, "] ");
			stringBuilder1.append(variable);
			return stringBuilder1.toString();
		}
	}

	public ArrayLinearRow(CacheHolder cache) {
		super(cache);
		variables2 = new SolverVariable[capacity];
		scratch = new SolverVariable[capacity];
		size = 0;
		cursor = new Cursor2( this);
	}

	public final void addVariable2(SolverVariable solverVariable) {
		if (size + 1 > variables2.length) {
			variables2 = Arrays.copyOf(variables2, variables2.length * 2);
			// scratch is sized from the already grown variables2, so the copy made for sorting
			// always fits.
			scratch = Arrays.copyOf(variables2, variables2.length * 2);
		}
		int i = size;
		variables2[i] = solverVariable;
		size = i + 1;
		if (size > 1 && variables2[size - 1].id > solverVariable.id) {
			int k = 0;
			for (int m = 0; m < size; m++)
				scratch[m] = variables2[m];
			Arrays.sort(scratch, 0, size, new Comparator() {
				@Override
				public int compare(Object first, Object second) {
					SolverVariable solverVariable1 = (SolverVariable)first;
					SolverVariable solverVariable2 = (SolverVariable)second;
					return solverVariable1.id - solverVariable2.id;
				}
			});
			for (int j = k; j < size; j++)
				variables2[j] = scratch[j];
		}
		// inGoal tells updateFromRow whether to add to this variable's vector or overwrite it.
		solverVariable.inGoal = true;
		solverVariable.addToRow(this);
	}

	/**
	 * Finds the first entry by reference and shifts the rest left to keep their order. The
	 * variable's inGoal flag is cleared only if it was found; otherwise nothing changes.
	 */
	public final void removeVariable(SolverVariable solverVariable) {
		for (int b = 0; b < size; b++) {
			if (variables2[b] == solverVariable) {
				for (int i = b; i < size - 1; i++)
					variables2[i] = variables2[i + 1];
				size--;
				solverVariable.inGoal = false;
				return;
			}
		}
	}

	@Override
	public boolean isEmpty() {
		return (size == 0);
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = GeneralUtils.newBuilderPair("", " goal -> (");
		stringBuilder.append(constantValue);
		stringBuilder.append(") : ");
		String str = stringBuilder.toString();
		for (int b = 0; b < size; b++) {
			SolverVariable solverVariable = variables2[b];
			cursor.variable = solverVariable;
			StringBuilder stringBuilder1 = GeneralUtils.newBuilder(str);
			stringBuilder1.append(cursor);
			stringBuilder1.append(" ");
			str = stringBuilder1.toString();
		}
		return str;
	}

	@Override
	public void addVariable(SolverVariable solverVariable) {
		// Zeroes the vector, then sets 1 at the variable's own index; for index 3 this gives
		// [0,0,0,1,0,0,0,0,0].
		cursor.variable = solverVariable;
		Arrays.fill(cursor.variable.values, 0.0F);
		solverVariable.values[solverVariable.index] = 1.0F;
		addVariable2(solverVariable);
	}

	@Override
	public void updateFromRow(LinearSystem system, ArrayRow arrayRow, boolean removeFromDefinition) {
		SolverVariable pivot = arrayRow.pivotVariable;
		if (pivot == null)
			return;
		RowVariables rowVariables = arrayRow.variables;
		int i = rowVariables.getSize();
		for (int m = 0; m < i; m++) {
			SolverVariable solverVariable = rowVariables.getVariable(m);
			float value = rowVariables.getValueAt(m);
			cursor.variable = solverVariable;
			boolean variableInGoal = cursor.variable.inGoal;
			boolean bool1 = true;
			if (variableInGoal) {
				for (byte b1 = 0; b1 < 9; b1++) {
					// Adds to the existing vector and snaps any entry with magnitude under 1e-4 to
					// zero, so 0.00005 becomes 0; if all nine snap, the variable is removed from
					// the goal.
					cursor.variable.values[b1] = cursor.variable.values[b1] + pivot.values[b1] * value;
					if (Math.abs(cursor.variable.values[b1]) < 1.0E-4F) {
						cursor.variable.values[b1] = 0.0F;
					} else {
						bool1 = false;
					}
				}
				if (bool1)
					removeVariable(cursor.variable);
				// Prevents an already present variable from being appended a second time below.
				bool1 = false;
			} else {
				// A variable not yet in the goal gets a fresh vector, with small entries snapped
				// to zero, and is always appended, even if every entry came out zero.
				for (byte b = 0; b < 9; b++) {
					if (pivot.values[b] != 0.0F) {
						float f1 = pivot.values[b] * value;
						if (Math.abs(f1) < 1.0E-4F)
							f1 = 0.0F;
						cursor.variable.values[b] = f1;
					} else {
						cursor.variable.values[b] = 0.0F;
					}
				}
			}
			if (bool1)
				addVariable2(solverVariable);
			// The defining row's constant is folded in, scaled by each term's value.
			constantValue += arrayRow.constantValue * value;
		}
		// The pivot has just been substituted away, so it must no longer stay in the goal.
		removeVariable(pivot);
	}
}
