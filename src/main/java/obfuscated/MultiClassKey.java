/*
 * A key made of two classes whose equality and hash depend on both. The fields are public and
 * mutable, and the no-arg constructor leaves them null. Both must therefore be set before the key
 * is compared or hashed, and must not change while the key is stored in a hash map.
 */
package obfuscated;

public class MultiClassKey {
    public Class<?> first;
    public Class<?> second;

    public MultiClassKey() {
    }

    public MultiClassKey(Class<?> first, Class<?> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class check, so a subclass instance is never equal to a MultiClassKey.
        if (o == null || MultiClassKey.class != o.getClass()) {
            return false;
        }
        MultiClassKey other = (MultiClassKey) o;
        // Throws NullPointerException if first is null.
        if (!this.first.equals(other.first)) {
            return false;
        }
        return this.second.equals(other.second);
    }

    @Override
    public int hashCode() {
        // The multiplier 31 keeps swapped pairs apart: (A, B) and (B, A) usually hash differently.
        return (this.first.hashCode() * 31) + this.second.hashCode();
    }

    @Override
    public String toString() {
        return GeneralUtils.newBuilder("MultiClassKey{first=").append(this.first).append(", second=").append(this.second).append('}').toString();
    }
}
