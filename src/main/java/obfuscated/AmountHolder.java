/*
 * Holds a nullable Double amount; the constructor ignores its name argument.
 */
package obfuscated;

public class AmountHolder {
    public Double value;

    public AmountHolder(String name, Double value) {
        this.value = value;
    }
}
