/*
 * Carries one long amount for a counters-accumulator change; it defaults to 0.
 */
package sibs.hcesdk.implementlib.services.model;

public class ChangeCountersAccumulatorRequest1 {


    public long amount;

    public long getAmount() {
        return amount;
    }


    public void setAmount(long value) {
        this.amount = value;
    }

}
