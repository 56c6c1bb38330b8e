/*
 * Fetches one file record from the web service on a worker thread, converts it into the SDK's
 * MbwayFileData and leaves it, with a result code and message, on the shared MBWayServiceImpl.
 * Every path, including a validation failure, ends by posting one GetFileTask with the same
 * instance to the main thread.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import obfuscated.FieldValidator;

import sibs.intra.sw.mbwaysdk.implementation.services.model.GetMBWAYFileResponse1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.MbwayFileObject;
import sibs.intra.sw.mbwaysdk.model.MbwayFileData;

final public class GetMbwayFileTask implements Runnable {

   public MBWayServiceImpl sdk;
   public String code;
   public String type;

   public GetMbwayFileTask(MBWayServiceImpl sdk, String code, String type  ) {
      this.sdk = sdk;
      this.code = code;
      this.type = type;
   }

   @Override
   public final void run()
   {
      MBWayServiceImpl sdk = this.sdk;
      String code = this.code;
      String type = this.type;
      MbwayFileData mbwayFileData = null;
      // A failure hands the listener no file, not the last success's.
      sdk.mbwayFile = null;

      // The nested do-while(false) blocks give a scope that break can leave, so each break skips
      // straight to the single post at the end.
      do
      {
         do
         {
            // Only the file code is checked; the type is not checked and goes to the service as
            // given.
            if ( !FieldValidator.allFilled( new String[] { code } ) )
            {
               sdk.resultMessage = "Empty field";
               sdk.resultCode = "SDK004";
               break;
            }

            GetMBWAYFileResponse1 fileResponse1 = sdk.webService.getMBWAYFile( code, type );

            // Set before the check so that a null response or a status rejected by checkResult
            // leaves this error pair in place.
            sdk.resultMessage = "Invalid state";
            sdk.resultCode = "SDK001";

            if ( fileResponse1 == null || !sdk.checkResult( fileResponse1.getResultStatus(), fileResponse1.getErrorData() ) ) {
               break;
            }

            MbwayFileObject mbwayFileRaw = fileResponse1.getMbwayFile();

            // A response without a file still reaches the assignment below, so sdk.mbwayFile ends
            // up null.
            if ( mbwayFileRaw == null )
            {
               mbwayFileData = null;

            } else
            {
               mbwayFileData = new MbwayFileData();
               mbwayFileData.fileName = mbwayFileRaw.getFileName();
               mbwayFileData.fileCode = mbwayFileRaw.getFileCode();
               mbwayFileData.fileTypeCode = mbwayFileRaw.getFileTypeCode();
               mbwayFileData.fileExtensionCode = mbwayFileRaw.getFileExtensionCode();
               mbwayFileData.fileCreationDate = mbwayFileRaw.getFileCreationDate();
               mbwayFileData.fileData = mbwayFileRaw.getFileData();
               mbwayFileData.fileUrl = mbwayFileRaw.getFileUrl();
            }

            sdk.mbwayFile = mbwayFileData;

         } while ( false );


      }
      while ( false );

      MBWayServiceImpl.runOnMainThread( new GetFileTask( sdk ) );
   }

}
