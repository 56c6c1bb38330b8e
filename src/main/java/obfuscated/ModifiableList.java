/*
 * A list base class whose changing methods first check a flag; once modifiable is false, every one
 * of them throws UnsupportedOperationException.
 */
package obfuscated;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public abstract class ModifiableList<E> extends AbstractList<E> implements ByteUtil.ProtobufList<E>
{
  public boolean modifiable = true;

  public void checkModifiable()
  {
    if (!modifiable)
      throw new UnsupportedOperationException();
  }

  @Override
  public boolean add(E e)
  {
    checkModifiable();
    return super.add(e);
  }

  @Override
  public boolean addAll(Collection<? extends E> collection)
  {
    checkModifiable();
    return super.addAll(collection);
  }

  @Override
  public void clear()
  {
    checkModifiable();
    super.clear();
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    } else if (!(o instanceof List)) {
      return false;
    }

    if (!(o instanceof RandomAccess)) {
      return super.equals(o);
    }

    List<?> other = (List<?>) o;
    final int size = size();
    if (size != other.size()) {
      return false;
    }
    for (int i = 0; i < size; i++) {
      if (!get(i).equals(other.get(i))) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    final int size = size();
    int hashCode = 1;
    for (int i = 0; i < size; i++) {
      hashCode = 31 * hashCode + get(i).hashCode();
    }
    return hashCode;
  }

  @Override
  public boolean remove(Object o)
  {
    checkModifiable();
    return super.remove(o);
  }

  @Override
  public boolean removeAll(Collection<?> c)
  {
    checkModifiable();
    return super.removeAll(c);
  }

  @Override
  public boolean retainAll(Collection<?> c)
  {
    checkModifiable();
    return super.retainAll(c);
  }

  @Override
  public boolean addAll(int index, Collection<? extends E> c)
  {
    checkModifiable();
    return super.addAll(index, c);
  }
}
