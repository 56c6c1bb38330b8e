package obfuscated;

/**
 * A request that carries the CommonServiceInput envelope (the same as CommonServiceInputRecord,
 * under the name these requests use).
 */
public class DataInput extends CommonServiceInputRecord {
    public DataInput(CommonServiceInput commonServiceInput) {
        super(commonServiceInput);
    }
}
