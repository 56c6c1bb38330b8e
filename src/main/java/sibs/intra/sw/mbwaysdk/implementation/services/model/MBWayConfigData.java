/*
 * Groups configuration values: the app OS code, the app version, the application, participant and
 * service types, the ids, and three byte arrays. Every field has a pass-through getter and setter
 * with no checks, so whatever a caller sets is exactly what later readers get.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

public class MBWayConfigData
{

    /**
     * appOsCode is a boxed Integer, so it reads as null until set, and unboxing it then throws
     * NullPointerException.
     */
    public Integer appOsCode;
    public String appVersion;
    public String applicationType;
    public String ids;
    /**
     * The three byte arrays are stored and returned as the same array object. Changing an array a
     * caller passed in or got back changes this configuration as well.
     */
    public byte[] ivCodAut;
    public String participantType;
    public byte[] saltCodAut;
    public byte[] saltPinDigest;
    public String serviceType;

    public Integer getAppOsCode() {
        return appOsCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public String getIds() {
        return ids;
    }

    public byte[] getIvCodAut() {
        return ivCodAut;
    }

    public String getParticipantType() {
        return participantType;
    }

    public byte[] getSaltCodAut() {
        return saltCodAut;
    }

    public byte[] getSaltPinDigest() {
        return saltPinDigest;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setAppOsCode(Integer appOsCode) {
        this.appOsCode = appOsCode;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setIvCodAut(byte[] ivCodAut) {
        this.ivCodAut = ivCodAut;
    }

    public void setParticipantType(String participantType) {
        this.participantType = participantType;
    }

    public void setSaltCodAut(byte[] saltCodAut) {
        this.saltCodAut = saltCodAut;
    }

    public void setSaltPinDigest(byte[] saltPinDigest) {
        this.saltPinDigest = saltPinDigest;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

}
