package sibs.intra.sw.mbwaysdk.model;

/**
 * One labelled value of a payload; lower priorities are listed first.
 */
public class PayloadValueData {
    public int priority;
    public String name;
    public String value;
}
