/*
 * Mutable holder of six int counters and balances. Each is exposed both as a public field and
 * through a getter and setter pair that reads or writes the field directly, with no check.
 */
package sibs.hcesdk.implementlib.services.model;

public class StatusCountersAccumulatorResponse1
{
    /**
     * All six fields default to 0 when never set, so a reader cannot tell an unset value from a
     * real zero.
     */
    public int accumulator;
    public int accumulatorBalance;
    public int counterBalance;
    public int noCVMCounter;
    public int timeBalance;
    /**
     * Stored as a plain int count; nothing here derives it from dates.
     */
    public int timeDiffInDays;

    public int getAccumulator()
    {
        return accumulator;
    }

    public int getAccumulatorBalance()
    {
        return accumulatorBalance;
    }

    public int getCounterBalance()
    {
        return counterBalance;
    }

    public int getNoCVMCounter()
    {
        return noCVMCounter;
    }

    public int getTimeBalance()
    {
        return timeBalance;
    }

    public int getTimeDiffInDays()
    {
        return timeDiffInDays;
    }

    public void setAccumulator(int accumulator)
    {
        this.accumulator = accumulator;
    }

    public void setAccumulatorBalance(int accumulatorBalance)
    {
        this.accumulatorBalance = accumulatorBalance;
    }

    public void setCounterBalance(int counterBalance)
    {
        this.counterBalance = counterBalance;
    }

    public void setNoCVMCounter(int noCVMCounter)
    {
        this.noCVMCounter = noCVMCounter;
    }

    public void setTimeBalance(int timeBalance)
    {
        this.timeBalance = timeBalance;
    }

    public void setTimeDiffInDays(int timeDiffInDays)
    {
        this.timeDiffInDays = timeDiffInDays;
    }
}
