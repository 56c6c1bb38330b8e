/*
 * Orders PayloadValueData items by ascending priority, and ShowAuthDialogTask uses it to sort a
 * payload's values before they are listed.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import java.util.Comparator;

import sibs.intra.sw.mbwaysdk.model.PayloadValueData;

public final class PriorityComparator implements Comparator {

    public ShowAuthDialogTask task;

    public PriorityComparator(ShowAuthDialogTask task) {
        this.task = task;
    }

    @Override
    public int compare(Object o1, Object o2) {

        PayloadValueData payload1 = (PayloadValueData) o1;
        PayloadValueData payload2 = (PayloadValueData) o2;

        // Example: priorities 1 and 3 give -2, so priority 1 sorts first. Items that are not
        // PayloadValueData cause a ClassCastException in the casts above.
        return payload1.priority - payload2.priority;
    }
}
