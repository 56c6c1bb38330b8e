package obfuscated;

import android.util.SparseArray;

import java.util.EnumMap;

/*
 * Maps each Priority to an integer value and back.
 */
public final class PriorityMapping {
  // Priority for each integer value
  public static SparseArray<Priority> priorityByValue = new SparseArray<Priority>();

  // Integer value for each Priority
  public static EnumMap<Priority, Integer> valueByPriority = new EnumMap<Priority, Integer>(Priority.class);
  static {
    valueByPriority.put(Priority.DEFAULT, 0);
    valueByPriority.put(Priority.VERY_LOW, 1);
    valueByPriority.put(Priority.HIGHEST, 2);

    // EnumMap iterates in Priority declaration order, so values may reach append out of ascending
    // order, which SparseArray.append still handles.
    for (Priority priority: valueByPriority.keySet()) {
      priorityByValue.append(valueByPriority.get(priority), priority);
    }
  }

  /**
   * Return {@code Priority} that matches given {@code value}
   * @param priority given value
   * @return Priority that matches
   */
  public static Priority fromValue(int priority) {
    // Only 0, 1 and 2 are mapped; any other value, for example 3, throws IllegalArgumentException.
    Priority p = priorityByValue.get(priority);
    if (p == null) {
      throw new IllegalArgumentException(GeneralUtils.concat("Unknown Priority for value ", String.valueOf(priority)));
    }
    return p;
  }

  /**
   * Returns integer value that maps to {@code Priority}
   * @param priority given value
   * @return integer value that maps to {@code Priority}
   */
  public static int toValue(Priority priority) {
    // The lookup gives null for a null priority or any Priority not put in the static block, and
    // that case throws.
    Integer result = valueByPriority.get(priority);
    if (result == null) {
      throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }

    return result;
  }
}
