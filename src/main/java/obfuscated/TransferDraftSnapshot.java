/*
 * Serializable holder for a draft's header data, stamped with the current time when built;
 * toString prints a one-line summary of the creation time, type, contact and alarm id.
 */
package obfuscated;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class TransferDraftSnapshot implements Serializable {
    public Date creationDate;
    public String opType;
    public Beneficiary associatedContact;
    public Integer alarmNotificationId;
    public String requestId;
    public String dataToSha1;

    public TransferDraftSnapshot(String opType) {
        this.creationDate = Calendar.getInstance().getTime();
        this.opType = opType;
    }

    /**
     * A draft without an operation type, for the plain request holders.
     */
    public TransferDraftSnapshot() {
        this(null);
    }

    @Override
    public String toString() {
        // Calls creationDate.getTime(), so it throws NullPointerException if the public field was
        // set to null.
        return new StringBuilder("creationDate=")
                .append(creationDate.getTime()).append(" opType")
                .append(opType)
                .append(" associatedContact=")
                .append(associatedContact)
                .append(" alarmNotificationID=")
                .append(alarmNotificationId).toString();
    }
}
