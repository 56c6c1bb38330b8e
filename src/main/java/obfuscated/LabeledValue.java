/*
 * Serializable holder for a label and three string values.
 */
package obfuscated;

import java.io.Serializable;

public class LabeledValue implements Serializable {
    public String label;
    public String value1;
    public String value2;
    public String value3;

    public LabeledValue(String label, String value1, String value2, String value3) {
        this.label = label;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }

    @Override
    public String toString() {
        // Prints label, value1 and value2 only; value3 is left out.
        return new StringBuilder()
                .append("label=").append(label)
                .append(" value1=").append(value1)
                .append(" value2=").append(value2)
                .toString();
    }
}
