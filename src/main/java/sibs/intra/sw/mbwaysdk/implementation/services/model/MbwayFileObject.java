package sibs.intra.sw.mbwaysdk.implementation.services.model;

/**
 * A document as the wallet returns it (GetMBWAYFileResponse1). fileData travels as Base64 text.
 */
public class MbwayFileObject
{
    public String fileName;
    public String fileCode;
    public String fileTypeCode;
    public String fileExtensionCode;
    public Long fileCreationDate;
    public byte[] fileData;
    public String fileUrl;

    public String getFileName() {
        return fileName;
    }

    public String getFileCode() {
        return fileCode;
    }

    public String getFileTypeCode() {
        return fileTypeCode;
    }

    public String getFileExtensionCode() {
        return fileExtensionCode;
    }

    public Long getFileCreationDate() {
        return fileCreationDate;
    }

    /**
     * Returns the stored array, not a copy.
     */
    public byte[] getFileData() {
        return fileData;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
