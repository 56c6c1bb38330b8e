package sibs.intra.sw.mbwaysdk.model;

/**
 * A document (receipt or invoice) fetched by getMBWAYFile. fileData holds the content, fileUrl
 * where it can also be downloaded.
 */
public class MbwayFileData {
    public String fileName;
    public String fileCode;
    public String fileTypeCode;
    public String fileExtensionCode;
    public Long fileCreationDate;
    public byte[] fileData;
    public String fileUrl;
}
