/*
 * Wraps any object so that equality and hash code follow the wrapped value.
 */
package obfuscated;

/**
 * Holds a display cutout object and compares instances by it.
 */
public final class DisplayCutoutWrapper {

    public final Object value;

    public DisplayCutoutWrapper(final Object value) {
        this.value = value;
    }

    @Override
    public int hashCode() {
        // A null value hashes to 0.
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so a subclass instance is never equal.
        if (o == null || DisplayCutoutWrapper.class != o.getClass()) {
            return false;
        }
        final DisplayCutoutWrapper that = (DisplayCutoutWrapper) o;
        return ObjectUtils.equals(value, that.value);
    }

    @Override
    public String toString() {
        return GeneralUtils.newBuilder("DisplayCutoutCompat{")
                .append(value)
                .append("}")
                .toString();
    }
}
