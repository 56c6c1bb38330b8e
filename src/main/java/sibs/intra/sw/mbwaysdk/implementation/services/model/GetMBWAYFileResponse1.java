/*
 * Filled by JsonParser from the getMBWAYFile reply. Check resultStatus and errorData before
 * reading mbwayFile, which can be absent from a reply.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

/**
 * Reply of the wallet's getMBWAYFile service.
 */
public class GetMBWAYFileResponse1
{
    public CommonErrorStatusEnum resultStatus;
    public ErrorObject errorData;
    public MbwayFileObject mbwayFile;

    public CommonErrorStatusEnum getResultStatus() {
        return resultStatus;
    }

    public ErrorObject getErrorData() {
        return errorData;
    }

    public MbwayFileObject getMbwayFile() {
        return mbwayFile;
    }
}
