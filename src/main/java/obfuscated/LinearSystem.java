/*
 * Solves linear constraints simplex-style: each ArrayRow expresses one pivot variable in terms of
 * others, and a goal row collects weighted error variables whose total minimize drives down. The
 * add* methods build a row from variables and margins and pass it to addConstraint, which
 * substitutes already-known variables, picks a pivot or an artificial slack variable, and stores
 * the row through addRow. Each registered variable gets an id from variableIdCounter and sits at
 * that index in cache.pool, while a defining row sits at rows[definitionId], so both tables grow
 * together. Rows and variables are recycled through the cache pools, and reset returns them so the
 * instance can be reused.
 */
package obfuscated;

import java.util.Arrays;
import java.util.HashMap;

public class LinearSystem {

  public static boolean debugEnabled = false;
  /**
   * Starting length of poolVariables; because it is static, the doubling done in createVariable
   * carries over to instances created later.
   */
  public static int defaultVariableCapacity = 1000;
  /**
   * Minimal contract for the goal and scratch rows; getPivotCandidate receives an array indexed by
   * variable id that marks columns already tried.
   */
  public interface Row {
    void clear();

    boolean isEmpty();

    void addVariable(SolverVariable variable);

    SolverVariable getPivotCandidate(LinearSystem system, boolean[] pivotConstraintsUsed);
  }
  /**
   * Counts rows allocated fresh because cache.secondaryItems had none to reuse; createRow is the
   * only place it grows.
   */
  public static long arrayRowCreations = 0;
  /**
   * Set when a row becomes solved while being added; the next addRow then finalizes and removes
   * the solved rows and compacts the array.
   */
  public boolean needsRowCleanup = false;
  /**
   * Last id handed out; ids start at 1 after construction or reset, and nothing here fills
   * cache.pool slot 0.
   */
  public int variableIdCounter = 0;
  public HashMap<String, SolverVariable> variablesByName = null;
  /**
   * Live rows occupy rows[0..numRows).
   */
  public int numRows;
  public int rowCapacity = 32;
  /**
   * Kept equal to rowCapacity by growTables; the creation paths grow the tables once variableCount
   * + 1 reaches it, because the next id indexes cache.pool.
   */
  public int variableCapacity = rowCapacity;
  public ArrayRow[] rows = null;
  /**
   * Indexed by variable id in optimizeRows; growTables replaces it with a new array, and
   * optimizeRows clears it on entry anyway.
   */
  public boolean[] visited;
  /**
   * Starts at 1 and is raised together with variableIdCounter, so it stays one above the last id
   * handed out.
   */
  public int variableCount;
  public int maxRowsLimit;
  public final CacheHolder cache;
  /**
   * Objective that holds the error variables added by createErrorVariable; optimizeRows casts it
   * to ArrayRow, so the object stored here must be one.
   */
  public Row goalRow;
  /**
   * Each variable made by createVariable, in creation order, so reset can return them to
   * cache.otherItems.
   */
  public SolverVariable[] poolVariables;
  public int poolVariableCount;
  /**
   * When this or graphChanged is set, minimize does nothing but copy values if no row is left
   * unsolved.
   */
  public boolean optimizedMode;
  public boolean graphChanged;
  /**
   * Scratch copy of a row that needed an artificial variable, used as the goal for optimizeRows in
   * addConstraint.
   */
  public Row tempRow;

  public LinearSystem() {
    optimizedMode = false;
    graphChanged = false;
    visited = new boolean[rowCapacity];
    variableCount = 1;
    numRows = 0;
    maxRowsLimit = rowCapacity;
    poolVariables = new SolverVariable[defaultVariableCapacity];
    poolVariableCount = 0;
    rows = new ArrayRow[rowCapacity];
    // Runs before cache is assigned; with numRows still 0 its loop body, which uses cache, does
    // not execute.
    releaseAllRows();
    cache = new CacheHolder();
    goalRow = new ArrayLinearRow(cache);
    tempRow = new ArrayRow(cache);
  }

  public void reset() {
    // Variables are reset while cache.pool still references them; the pool is cleared afterwards.
    for (int i = 0; i < cache.pool.length; i++) {
      SolverVariable variable = cache.pool[i];
      if (variable != null) {
        variable.reset();
      }
    }
    // Only variables from createVariable are handed back; anchor variables registered by
    // createObjectVariable stay with their anchors.
    cache.otherItems.releaseAll(poolVariables, poolVariableCount);

    poolVariableCount = 0;
    Arrays.fill(cache.pool, null);

    if (variablesByName != null) {
      variablesByName.clear();
    }
    variableIdCounter = 0;
    goalRow.clear();
    variableCount = 1;
    // Rows get isSimpleDefinition cleared before releaseAllRows returns them to the cache.
    for (int i1 = 0; i1 < numRows; i1++) {
      if (rows[i1] != null) {
        rows[i1].isSimpleDefinition = false;
      }
    }
    // releaseAllRows leaves numRows alone, so it is zeroed next.
    releaseAllRows();
    numRows = 0;
    tempRow = new ArrayRow(cache);
  }

  /**
   * Returns the anchor's solver variable, creating it on the anchor if needed and registering it
   * here; a null anchor, or one that is not a ConstraintAnchor, yields null.
   */
  public SolverVariable createObjectVariable(Object anchor) {
    SolverVariable variable = null;
    if (anchor == null) {
      return null;
    }
    // Grows first, since registering may use id variableIdCounter + 1 as a pool index.
    if (variableCount + 1 >= variableCapacity) {
      growTables();
    }
    if (anchor instanceof ConstraintAnchor) {
      variable = ((ConstraintAnchor) anchor).solverVariable;
      if (variable == null) {
        ((ConstraintAnchor) anchor).createSolverVariable();
        variable = ((ConstraintAnchor) anchor).solverVariable;
      }
      // A variable is (re)registered when it has no id, an id above the current counter, or an
      // empty pool slot, which covers ids left from before a reset: after reset the counter is 0,
      // so an anchor variable with id 5 fails 5 > 0 and is reset and given id 1.
      if (variable.id == -1 || variable.id > variableIdCounter || cache.pool[variable.id] == null) {
        if (variable.id != -1) {
          variable.reset();
        }
        variableIdCounter++;
        variableCount++;
        variable.id = variableIdCounter;
        variable.type = SolverVariable.VariableType.UNRESTRICTED;
        cache.pool[variableIdCounter] = variable;
      }
    }
    return variable;
  }

  /**
   * Takes a row from cache.secondaryItems when one is available and clears its pivot, terms,
   * constant and solved flag; otherwise allocates a new one.
   */
  public ArrayRow createRow() {
    ArrayRow row = cache.secondaryItems.acquire();
    if (row == null) {
      row = new ArrayRow(cache);
      LinearSystem.arrayRowCreations++;
    } else {
      row.pivotVariable = null;
      row.variables.clear();
      row.constantValue = 0;
      row.solved = false;
    }
    // Counted for reused and fresh rows alike.
    SolverVariable.createdRowCount++;
    return row;
  }

  /**
   * Registers a new SLACK variable under the next id; its strength is left to the caller.
   */
  public SolverVariable createSlackVariable() {
    if (variableCount + 1 >= variableCapacity) {
      growTables();
    }
    SolverVariable variable = createVariable(SolverVariable.VariableType.SLACK, null);
    variableIdCounter++;
    variableCount++;
    variable.id = variableIdCounter;
    cache.pool[variableIdCounter] = variable;
    return variable;
  }

  /**
   * Doubles row and variable capacity together, for example 32 to 64; rows and cache.pool keep
   * their contents, visited does not, and poolVariables grows separately in createVariable.
   */
  public final void growTables() {
    rowCapacity *= 2;
    rows = Arrays.copyOf(rows, rowCapacity);
    cache.pool = Arrays.copyOf(cache.pool, rowCapacity);
    visited = new boolean[rowCapacity];
    variableCapacity = rowCapacity;
    maxRowsLimit = rowCapacity;
  }

  /**
   * With an empty goal there is nothing to optimize, so values are just copied from the row
   * constants.
   */
  public void minimize() {
    Row goal = goalRow;
    if (goal.isEmpty()) {
      updateVariableValues();
      return;
    }
    // In optimized or graph-changed mode the solve is skipped when no row is left unsolved.
    if (!optimizedMode && !graphChanged) {
      minimizeGoal(goal);
    } else {
      boolean done = true;
      for (int i = 0; i < numRows; i++) {
        if (!rows[i].solved) {
          done = false;
          break;
        }
      }
      if (!done) {
        minimizeGoal(goal);
      } else {
        updateVariableValues();
      }
    }
  }

  /**
   * Returns rows[0..numRows) to cache.secondaryItems and nulls those slots; numRows is left for
   * the caller to reset.
   */
  public final void releaseAllRows() {
    for (int i = 0; i < numRows; i++) {
      if (rows[i] != null) {
        cache.secondaryItems.release(rows[i]);
      }
      rows[i] = null;
    }
  }

  /**
   * First repairs rows whose restricted pivot has a negative constant, then optimizes the goal
   * with optimizeRows and copies the values out.
   */
  public void minimizeGoal(Row goal) {
    {
      boolean done = true;
      for (int i = 0; i < numRows; i++) {
        // Unrestricted pivots may take negative values, so only restricted rows with a negative
        // constant need repair.
        if (rows[i].pivotVariable.type == SolverVariable.VariableType.UNRESTRICTED) {
          continue;
        }
        if (rows[i].constantValue < 0) {
          done = false;
          break;
        }
      }
      if (!done) {
        boolean tableausSolved = false;
        int tries = 0;
        while (tableausSolved == false) {
          tries++;
          float minValue = Float.MAX_VALUE;
          int strength = 0;
          int pivotRowIndex = -1;
          int pivotCandidate = -1;
          for (int i = 0; i < numRows; i++) {
            ArrayRow current = rows[i];
            if (current.pivotVariable.type == SolverVariable.VariableType.UNRESTRICTED) {
              continue;
            }
            if (current.solved) {
              continue;
            }
            if (current.constantValue < 0) {
              int size = current.variables.getSize();
              for (int j = 0; j < size; j++) {
                SolverVariable candidate = current.variables.getVariable(j);
                float a_j = current.variables.getVariableValue(candidate);

                // Only a positive coefficient can raise a negative constant when that variable is
                // pivoted in.
                if (a_j <= 0) {
                  continue;
                }
                for (int k = 0; k < 9; k++) {
                  // A higher strength level k replaces the current choice outright; at the same
                  // level only a smaller ratio strengthVector[k] / a_j does. Example: at level 0
                  // with minValue 2.0, any level-1 entry wins because 1 > 0, and minValue becomes
                  // its ratio.
                  if (candidate.strengthVector[k] / a_j < minValue && k == strength || k > strength) {
                    minValue = candidate.strengthVector[k] / a_j;
                    pivotRowIndex = i;
                    pivotCandidate = candidate.id;
                    strength = k;
                  }
                }
              }
            }
          }
          if (pivotRowIndex != -1) {
            ArrayRow pivotRow = rows[pivotRowIndex];

            // The old pivot gives up its row before pivoting; the new pivot takes the row index
            // and is substituted into the other rows.
            pivotRow.pivotVariable.definitionId = -1;
            pivotRow.pivot(cache.pool[pivotCandidate]);
            SolverVariable variable = pivotRow.pivotVariable;
            variable.definitionId = pivotRowIndex;
            variable.updateReferencesWithNewDefinition(this, pivotRow);
          } else {
            tableausSolved = true;
          }
          // Caps the repair passes so the loop ends even without convergence: with variableCount
          // 10 it stops after the sixth pass.
          if (tries > variableCount / 2) {
            tableausSolved = true;
          }
        }
      }
    }
    // Runs whether or not any repair was needed.
    optimizeRows(goal);
    updateVariableValues();
  }

  /**
   * Primal phase: the goal names a variable to bring in, the row that limits it most is pivoted,
   * and this repeats. It returns the pass count, stopping when the goal offers no candidate,
   * offers one already visited, or the passes reach twice variableCount.
   */
  public final int optimizeRows(Row goal) {
    // Ids up to variableIdCounter, which equals variableCount - 1, are cleared.
    for (int i = 0; i < variableCount; i++) {
      visited[i] = false;
    }
    boolean tableausSolved = false;
    int tries = 0;
    while (tableausSolved == false) {
      tries++;
      if (tries >= variableCount * 2) {
        return tries;
      }
      ArrayRow gtype = (ArrayRow) goal;
      // The goal's own pivot is marked so it is not offered back as a candidate.
      if (gtype.pivotVariable != null) {
        visited[gtype.pivotVariable.id] = true;
      }
      SolverVariable pivotCandidate = gtype.getPivotCandidate(this, visited);
      if (pivotCandidate != null) {
        if (visited[pivotCandidate.id]) { // We've already visited this column -> Nothing else to do
          return tries;
        }
        visited[pivotCandidate.id] = true;
      }
      if (pivotCandidate != null) {
        float min = Float.MAX_VALUE;
        int pivotRowIndex = -1;
        for (int i = 0; i < numRows; i++) {
          ArrayRow current = rows[i];
          if (current.pivotVariable.type == SolverVariable.VariableType.UNRESTRICTED) {
            continue;
          }
          if (current.solved) {
            continue;
          }
          if (current.variables.hasVariable(pivotCandidate)) {
            float a_j = current.variables.getVariableValue(pivotCandidate);
            // Only negative coefficients bound the entering variable; the ratio -constant / a_j is
            // its step and the smallest wins: constant 6 at -2 gives 3, constant 4 at -4 gives 1,
            // so the second row is pivoted.
            if (a_j < 0) {
              float value = -current.constantValue / a_j;
              if (value < min) {
                min = value;
                pivotRowIndex = i;
              }
            }
          }
        }
        // If no row limits the candidate nothing is pivoted, but it stays marked in visited, so a
        // repeat offer ends the loop.
        if (pivotRowIndex > -1) {
          ArrayRow pivotRow = rows[pivotRowIndex];

          pivotRow.pivotVariable.definitionId = -1;
          pivotRow.pivot(pivotCandidate);
          SolverVariable variable = pivotRow.pivotVariable;
          variable.definitionId = pivotRowIndex;
          variable.updateReferencesWithNewDefinition(this, pivotRow);
        }
      } else {
        tableausSolved = true;
      }
    }
    return tries;
  }

  /**
   * Each defined variable takes its row's constant; variables with no row keep their previous
   * computedValue.
   */
  public final void updateVariableValues() {
    for (int i = 0; i < numRows; i++) {
      ArrayRow row = rows[i];
      row.pivotVariable.computedValue = row.constantValue;
    }
  }

  /**
   * Substitutes known variables into the row, keeps its constant nonnegative, chooses a pivot and
   * stores the row, creating an artificial variable when no pivot qualifies; a null row is
   * ignored.
   */
  public void addConstraint(ArrayRow row) {
    if (row == null) {
      return;
    }
    // Grows up front because this call may register an artificial variable and append a row.
    if (numRows + 1 >= maxRowsLimit || variableCount + 1 >= variableCapacity) {
      growTables();
    }
    boolean added = false;
    // Already-solved rows skip straight to addRow, which fixes the pivot's value.
    if (!row.solved) {
      if (rows.length != 0) {
        // Substitute variables that are final, synonyms or already defined by another row
        boolean substituted = false;
        // Repeats until a pass finds nothing to replace, since substituting a defining row can
        // bring in variables that need replacing too.
        while (!substituted) {
          int count = row.variables.getSize();
          for (int i = 0; i < count; i++) {
            SolverVariable variable = row.variables.getVariable(i);
            // Variables defined by another row, fixed to a final value, or aliased as synonyms
            // must not stay as free terms.
            if (variable.definitionId != -1 || variable.isFinalValue || variable.isSynonym) {
              row.variableList.add(variable);
            }
          }
          int size = row.variableList.size();
          if (size > 0) {
            for (int i = 0; i < size; i++) {
              SolverVariable variable = row.variableList.get(i);
              if (variable.isFinalValue) {
                row.updateFromFinalVariable(this, variable, true);
              } else if (variable.isSynonym) {
                float value = row.variables.getVariableValue(variable);
                // A synonym equals its target plus synonymDelta, so coefficient times delta moves
                // into the constant and the coefficient moves to the target: coefficient 2, delta
                // 3 and constant 1 give constant 7 and 2 times the target.
                row.constantValue = variable.synonymDelta * value + row.constantValue;
                row.variables.removeVariable(variable, true);
                variable.removeFromRow(row);
                row.variables.addVariableWithUpdate(cache.pool[variable.synonym], value, true);
                // If every term cancelled, the row is solved and cleanup is requested for addRow.
                if (row.variables.getSize() == 0) {
                  row.solved = true;
                  needsRowCleanup = true;
                }
              } else {
                row.updateFromRow(this, rows[variable.definitionId], true);
              }
            }
            row.variableList.clear();
            continue;
          }
          substituted = true;
        }
        // A row that still has a pivot but no terms is solved outright.
        if (row.pivotVariable != null && row.variables.getSize() == 0) {
          row.solved = true;
          needsRowCleanup = true;
        }
      }
      // Nothing is stored when row.isEmpty() reports true.
      if (row.isEmpty()) {
        return;
      }
      // Keep the constant positive
      if (row.constantValue < 0) {
        // Multiplying the whole equation by -1 keeps it equivalent, so invert() flips the
        // coefficients along with the constant, for example -4 becoming 4.
        row.constantValue = row.constantValue * -1;
        row.variables.invert();
      }

      // Choose the subject of the row, preferring unrestricted variables
      int count = row.variables.getSize();
      float unrestrictedValue = 0;
      float restrictedValue = 0;
      SolverVariable unrestrictedCandidate = null;
      SolverVariable restrictedCandidate = null;
      boolean unrestrictedIsNew = false;
      boolean restrictedIsNew = false;
      // Any unrestricted variable beats restricted ones, and restricted ones count only with a
      // negative coefficient while no unrestricted one has been seen. Within a group a smaller
      // coefficient replaces the candidate, and an equal or larger one does so only when
      // row.isSingleton accepts it and not the current one: coefficients 3 then 1 leave the 1 as
      // candidate.
      for (int i = 0; i < count; i++) {
        float value = row.variables.getValueAt(i);
        SolverVariable variable = row.variables.getVariable(i);
        if (variable.type == SolverVariable.VariableType.UNRESTRICTED) {
          if (unrestrictedCandidate == null) {
            unrestrictedIsNew = row.isSingleton(variable);
          } else if (unrestrictedValue > value) {
            unrestrictedIsNew = row.isSingleton(variable);
          } else {
            if (unrestrictedIsNew || !row.isSingleton(variable)) {
              continue;
            }
            unrestrictedIsNew = true;
          }
          unrestrictedCandidate = variable;
          unrestrictedValue = value;
        } else if (unrestrictedCandidate == null && value < 0) {
          if (restrictedCandidate == null) {
            restrictedIsNew = row.isSingleton(variable);
          } else if (restrictedValue > value) {
            restrictedIsNew = row.isSingleton(variable);
          } else {
            if (restrictedIsNew || !row.isSingleton(variable)) {
              continue;
            }
            restrictedIsNew = true;
          }
          restrictedCandidate = variable;
          restrictedValue = value;
        }
      }
      // With no unrestricted variable the best restricted one is used.
      if (unrestrictedCandidate == null) {
        unrestrictedCandidate = restrictedCandidate;
      }
      boolean needsArtificialVariable;
      if (unrestrictedCandidate == null) {
        needsArtificialVariable = true;
      } else {
        row.pivot(unrestrictedCandidate);
        needsArtificialVariable = false;
      }
      // Pivoting can consume every term, which leaves the row solved.
      if (row.variables.getSize() == 0) {
        row.solved = true;
      }

      // With no usable pivot an artificial SLACK variable becomes the pivot; the row is stored,
      // then a copy is optimized as the goal to try to drive that variable out.
      if (needsArtificialVariable) {
        if (variableCount + 1 >= variableCapacity) {
          growTables();
        }
        SolverVariable artificalVariable = createVariable(SolverVariable.VariableType.SLACK, null);
        variableIdCounter++;
        variableCount++;
        artificalVariable.id = variableIdCounter;
        cache.pool[variableIdCounter] = artificalVariable;
        row.pivotVariable = artificalVariable;
        int num = numRows;
        addRow(row);
        // addRow takes no slot for a solved row, so the count tells whether the row really went
        // in.
        if (numRows == num + 1) {
          added = true;
          ((ArrayRow) tempRow).initFromRow(row);
          optimizeRows(tempRow);
          // When optimizing left the artificial variable defining no row, the row gets a real
          // pivot if it still has the artificial one, is substituted into the others unless
          // solved, then is released and numRows drops by one.
          if (artificalVariable.definitionId == -1) {
            if (row.pivotVariable == artificalVariable) {
              SolverVariable pivotCandidate = row.pickPivot(null, artificalVariable);
              if (pivotCandidate != null) {
                row.pivot(pivotCandidate);
              }
            }
            if (!row.solved) {
              row.pivotVariable.updateReferencesWithNewDefinition(this, row);
            }
            cache.secondaryItems.release(row);
            numRows--;
          }
        }
      }
      // A row left without a pivot is not stored.
      if (row.pivotVariable == null) {
        return;
      }
      // A restricted pivot with a negative constant is not stored either.
      if (row.pivotVariable.type != SolverVariable.VariableType.UNRESTRICTED && row.constantValue < 0) {
        return;
      }
    }
    // added is true only when the artificial branch already stored the row, which prevents a
    // second addRow.
    if (!added) {
      addRow(row);
    }
  }

  /**
   * A solved row fixes its pivot's value instead of taking a slot; any other row is appended at
   * numRows and its pivot substituted into the rest.
   */
  public final void addRow(ArrayRow row) {
    if (row.solved) {
      row.pivotVariable.setFinalValue(this, row.constantValue);
    } else {
      rows[numRows] = row;
      row.pivotVariable.definitionId = numRows;
      numRows++;
      row.pivotVariable.updateReferencesWithNewDefinition(this, row);
    }
    // Compaction: each solved row fixes its pivot and goes back to the cache, later rows shift
    // down one, and i is stepped back to recheck the same index. Example: rows A, B, C with B
    // solved: C moves to index 1, its pivot's definitionId 2 becomes 1, and numRows goes from 3 to
    // 2.
    if (this.needsRowCleanup) {
      int i = 0;
      while (i < numRows) {
        if (rows[i] == null) {
          System.out.println("WTF");
        }
        if (rows[i] != null && rows[i].solved) {
          ArrayRow row1 = rows[i];
          row1.pivotVariable.setFinalValue(this, row1.constantValue);
          cache.secondaryItems.release(row1);
          rows[i] = null;
          int lastRow = i + 1;
          int j = lastRow;
          int lastMoved = lastRow;
          for (j = lastRow; j < numRows; j++) {
            rows[j - 1] = rows[j];
            // Only pivots whose definitionId pointed at the moved slot are renumbered.
            if (rows[j - 1].pivotVariable.definitionId == j) {
              rows[j - 1].pivotVariable.definitionId = j - 1;
            }
            lastMoved = j;
          }
          if (lastMoved < numRows) {
            rows[lastMoved] = null;
          }
          numRows--;
          i--;
        }
        i++;
      }
      this.needsRowCleanup = false;
    }
  }

  /**
   * Rounds the anchor's value half up: 12.5 gives 13 and 12.4 gives 12, while the cast truncates
   * toward zero, so -1.6 gives -1; an anchor without a variable gives 0. The argument must be a
   * ConstraintAnchor, else the cast throws.
   */
  public int getObjectVariableValue(Object object) {
    SolverVariable variable = ((ConstraintAnchor) object).solverVariable;
    if (variable != null) {
      return (int) (variable.computedValue + 0.5f);
    } else {
      return 0;
    }
  }

  /**
   * Builds the row from createRowGreaterThan with a fresh slack variable; any strength other than
   * 8 also adds an error variable, so the constraint may be violated at a cost in the goal.
   */
  public void addGreaterThan(SolverVariable variableA, SolverVariable variableB, int margin, int strength) {
    ArrayRow row = createRow();
    SolverVariable slack = createSlackVariable();
    slack.strength = 0;
    row.createRowGreaterThan(variableA, variableB, slack, margin);
    if (strength != 8) {
      // The error variable takes the negated slack coefficient, truncated to int: a slack
      // coefficient of -1 gives the error coefficient 1.
      int slackValue = (int) (row.variables.getVariableValue(slack) * -1);
      SolverVariable extra = createErrorVariable(strength, null);
      row.variables.addVariable(extra, slackValue);
    }
    addConstraint(row);
  }

  /**
   * Takes the same steps as addGreaterThan through createRowLowerThan, including the negated,
   * truncated slack coefficient for the error variable.
   */
  public void addLowerThan(SolverVariable variableA, SolverVariable variableB, int margin, int strength) {
    ArrayRow row = createRow();
    SolverVariable slack = createSlackVariable();
    slack.strength = 0;
    row.createRowLowerThan(variableA, variableB, slack, margin);
    if (strength != 8) {
      int slackValue = (int) (row.variables.getVariableValue(slack) * -1);
      SolverVariable extra = createErrorVariable(strength, null);
      row.variables.addVariable(extra, slackValue);
    }
    addConstraint(row);
  }

  /**
   * Builds the ratio row, adds an error term unless strength is 8, and hands it to addConstraint.
   */
  public void addRatio(SolverVariable variableA, SolverVariable variableB,
                       SolverVariable variableC, SolverVariable variableD, float ratio, int strength) {
    ArrayRow row = createRow();
    row.createRowRatio(variableA, variableB, variableC, variableD, ratio);
    if (strength != 8) {
      row.addError(this, strength);
    }
    addConstraint(row);
  }

  /**
   * Builds one equality placing the span from B to C between A and D according to bias, then adds
   * an error term unless strength is 8.
   */
  public void addCentering(SolverVariable variableA, SolverVariable variableB,
                           int marginA, float bias, SolverVariable variableC, SolverVariable variableD, int marginB, int strength) {
    ArrayRow row = createRow();
    // When B and C are the same variable the row is A + D - 2B, making B the midpoint of A and D;
    // the margins and bias play no part.
    if (variableB == variableC) {
      row.variables.addVariable(variableA, 1);
      row.variables.addVariable(variableD, 1);
      row.variables.addVariable(variableB, -2);
    } else if (bias == 0.5f) {

      // Equal bias gives A - B - C + D, with marginB - marginA as constant when either margin is
      // positive.
      row.variables.addVariable(variableA, 1);
      row.variables.addVariable(variableB, -1);
      row.variables.addVariable(variableC, -1);
      row.variables.addVariable(variableD, 1);
      if (marginA > 0 || marginB > 0) {
        row.constantValue = -marginA + marginB;
      }
    } else if (bias <= 0f) {
      // A bias at or below 0 ties only A and B, with marginA as constant; a bias at or above 1
      // ties only C and D.
      row.variables.addVariable(variableA, -1);
      row.variables.addVariable(variableB, 1);
      row.constantValue = marginA;
    } else if (bias >= 1f) {
      row.variables.addVariable(variableD, -1);
      row.variables.addVariable(variableC, 1);
      row.constantValue = -marginB;
    } else {
      // Otherwise the coefficients are weighted by bias: with bias 0.25 they are 0.75, -0.75,
      // -0.25 and 0.25, and margins 8 and 4 give the constant -8 × 0.75 + 4 × 0.25 = -5.
      row.variables.addVariable(variableA, (1 - bias) * 1);
      row.variables.addVariable(variableB, -(1 - bias));
      row.variables.addVariable(variableC, -bias);
      row.variables.addVariable(variableD, bias);
      if (marginA > 0 || marginB > 0) {
        row.constantValue = -marginA * (1 - bias) + marginB * bias;
      }
    }
    if (strength != 8) {
      row.addError(this, strength);
    }
    addConstraint(row);
  }

  /**
   * May return null when the shortcut below fixes variableA directly; otherwise returns the row
   * passed to addConstraint.
   */
  public ArrayRow addEquality(SolverVariable variableA, SolverVariable variableB, int margin, int strength) {
    // A strength of 8 adds no error term
    {
      // A required equality to an already-fixed variableB whose partner defines no row needs no
      // row: variableA is fixed at variableB's value plus margin.
      if (strength == 8) {
        if (variableB.isFinalValue) {
          if (variableA.definitionId == -1) {
            float value = variableB.computedValue + margin;
            variableA.setFinalValue(this, value);
            return null;
          }
        }
      }
    }
    ArrayRow row = createRow();
    boolean hasMargin = false;
    // A negative margin flips both the constant and the coefficients so the constant stays
    // nonnegative: margin -5 gives constant 5 with A at +1 and B at -1, while margin 5 gives
    // constant 5 with A at -1 and B at +1.
    if (margin != 0) {
      if (margin < 0) {
        margin *= -1;
        hasMargin = true;
      }
      row.constantValue = margin;
    }
    if (!hasMargin) {
      row.variables.addVariable(variableA, -1);
      row.variables.addVariable(variableB, 1);
    } else {
      row.variables.addVariable(variableA, 1);
      row.variables.addVariable(variableB, -1);
    }
    if (strength != 8) {
      row.addError(this, strength);
    }
    addConstraint(row);

    return row;
  }

  /**
   * Registers an ERROR variable with weight as its strength and adds it to goalRow, which is what
   * makes minimize penalize it.
   */
  public SolverVariable createErrorVariable(int weight, String prefix) {
    if (variableCount + 1 >= variableCapacity) {
      growTables();
    }
    SolverVariable variable = createVariable(SolverVariable.VariableType.ERROR, prefix);
    variableIdCounter++;
    variableCount++;
    variable.id = variableIdCounter;
    variable.strength = weight;
    cache.pool[variableIdCounter] = variable;
    goalRow.addVariable(variable);
    return variable;
  }

  /**
   * Reuses a variable from cache.otherItems when available and records it in poolVariables; it
   * assigns no id, so callers register it in cache.pool themselves.
   */
  public final SolverVariable createVariable(SolverVariable.VariableType type, String prefix) {
    SolverVariable variable = cache.otherItems.acquire();
    if (variable == null) {
      variable = new SolverVariable(type);
      variable.type = type;
    } else {
      variable.reset();
      variable.type = type;
    }
    // The list grows by doubling the shared static size, for example 1000 to 2000.
    if (poolVariableCount >= poolVariables.length) {
      defaultVariableCapacity *= 2;
      poolVariables = Arrays.copyOf(poolVariables, defaultVariableCapacity);
    }
    poolVariables[poolVariableCount++] = variable;
    return variable;
  }

  /**
   * Fixes a variable that defines no row to value, along with its synonyms; for a variable that
   * defines a row, the value is written into that row or added as a new constraint.
   */
  public void setVariableValue(SolverVariable variable, int value) {

    int varIdx = variable.definitionId;
    if (varIdx == -1) {
      float finalValue = value;
      variable.setFinalValue(this, finalValue);
      // Propagate the value to the synonyms of this variable
      for (int i = 0; i < variableIdCounter + 1; i++) {
        SolverVariable other = cache.pool[i];
        if (other != null && other.isSynonym && other.synonym == variable.id) {
          other.setFinalValue(this, other.synonymDelta + finalValue);
        }
      }
      return;
    }
    {
      if (varIdx != -1) {
        ArrayRow row = rows[varIdx];
        // A solved row only needs its constant replaced.
        if (row.solved) {
          row.constantValue = value;
        } else {
          if (row.variables.getSize() == 0) {
            row.solved = true;
            row.constantValue = value;
          } else {
            // Otherwise a new row states variable = value with a nonnegative constant: value -3
            // gives constant 3 with coefficient +1, and value 3 gives constant 3 with coefficient
            // -1.
            ArrayRow newRow = createRow();
            if (value < 0) {
              newRow.constantValue = value * -1;
              newRow.variables.addVariable(variable, 1);
            } else {
              newRow.constantValue = value;
              newRow.variables.addVariable(variable, -1);
            }
            addConstraint(newRow);
          }
        }
      } else {
        ArrayRow row = createRow();
        row.pivotVariable = variable;
        row.constantValue = variable.computedValue = value;
        row.solved = true;
        addConstraint(row);
      }
    }
  }

}
