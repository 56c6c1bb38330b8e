package obfuscated;

/**
 * Receives the outcome of TemplatePdfTask: the downloaded document, or the error to show.
 */
public interface TemplateTaskListener {

    /**
     * @param filename name of the temporary file to write
     * @param info     name the document is shown or shared under
     * @param file     the document's bytes
     */
    void onDocumentDownloaded(String filename, String info, byte[] file);

    void onDownloadError(String errorMessage);
}
