/*
 * Immutable holder of two values, with equality and hashing based on both components.
 */
package obfuscated;

public class Pair2<F, S>
{
  public final F first;
  public final S second;
  
  public Pair2(F first, S second)
  {
    this.first = first;
    this.second = second;
  }
  
  @Override
  public boolean equals(Object other)
  {
    // Any Pair2 qualifies regardless of its type arguments; the components are then compared with
    // ObjectUtils.equals.
    if (!(other instanceof Pair2)) {
      return false;
    }
    Pair2 pair = (Pair2)other;
    if ((ObjectUtils.equals(pair.first, first)) && (ObjectUtils.equals(pair.second, second))) {
      return true;
    }
    return false;
  }
  
  @Override
  public int hashCode()
  {
    Object value = first;
    int j = 0;
    int i;
    if (value == null) {
      i = 0;
    } else {
      i = value.hashCode();
    }
    value = second;
    if (value != null) {
      j = value.hashCode();
    }
    // Null components hash to 0 and XOR is symmetric, so ("x", null) and (null, "x") share a hash.
    return i ^ j;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    // Produces text such as "Pair{a 1}".
    builder.append("Pair{");
    builder.append(first);
    builder.append(" ");
    builder.append(second);
    builder.append("}");
    return builder.toString();
  }
}
