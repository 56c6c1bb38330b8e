/*
 * Wraps a non-null name as a value object. Two instances are equal exactly when their names are
 * equal. hashCode XORs the name's hash with a fixed constant, so equal names give equal hashes.
 */
package obfuscated;

public final class Encoding {

    public final String name;

    public Encoding(String name) {
        if (name != null) {
            this.name = name;
        } else {
            // Rejecting null at construction lets equals and hashCode use name without checks.
            throw new NullPointerException("name is null");
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding)other).name);
    }

    @Override
    public int hashCode() {
        return 0xF4243 ^ this.name.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Encoding{name=\"");
        stringBuilder.append(this.name);
        stringBuilder.append("\"}");
        return stringBuilder.toString();
    }
}
