/*
 * Holds the two codes that select a document; MBWayWebService.getMBWAYFile builds it and sends it
 * as the JSON body of service 15.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

/**
 * Body of the wallet's getMBWAYFile service.
 */
public class GetMBWAYFileRequest1
{
    public String fileCode;
    public String fileTypeCode;

    public GetMBWAYFileRequest1(String fileCode, String fileTypeCode) {
        this.fileCode = fileCode;
        this.fileTypeCode = fileTypeCode;
    }
}
