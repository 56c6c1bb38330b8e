/*
 * Two file types, each carrying a three-letter code that toString returns instead of the constant
 * name.
 */
package sibs.intra.sw.mbwaysdk.model;

public enum EnumSdkFileType {

    RECEIPT("RCP"),
    INVOICE("INV");

    public final String text;

    private EnumSdkFileType(String text) {
        this.text = text;
    }

    @Override
    public final String toString() {
        return text;
    }
}
