/*
 * Public data holder on top of TransferDraftSnapshot. Every field is a reference type and may be
 * null.
 */
package obfuscated;

public class DataRecord extends TransferDraftSnapshot {
    public String description;
    public String label;
    public Long timestamp;
    public Integer code;
    public Double amount;
    public Short rank;
    public Account nested;
    public String reference;
    public SecurityCredentials schedule;
}
