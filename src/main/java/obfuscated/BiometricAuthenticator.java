/*
 * Reports whether device authentication can be used, choosing the system BiometricManager on API
 * 29 and up and a FingerprintHelper below it; exactly one of the two is non-null.
 */
package obfuscated;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;

public class BiometricAuthenticator {
   public final BiometricHost host;
   public final BiometricManager biometricManager;
   public final FingerprintHelper fallbackManager;

   public BiometricAuthenticator(BiometricHost host) {
      this.host = host;
      // The host must be an AppContextHost, or the cast in either branch fails.
      if(Build.VERSION.SDK_INT >= 29) {
         this.biometricManager = ((BiometricAuthenticator.AppContextHost)host).appContext.getSystemService(BiometricManager.class);
         this.fallbackManager = null;
      } else {
         this.biometricManager = null;
         this.fallbackManager = new FingerprintHelper(((BiometricAuthenticator.AppContextHost)host).appContext);
      }
   }

   // 1: no fallback manager, 12: no hardware, 11: nothing enrolled, 0: available
   public final int getAuthenticationStatus() {
      // Only the fallback is consulted, so on API 29 and up this always returns 1.
      return this.fallbackManager == null?1:(!this.fallbackManager.isHardwareAvailable()?12:(!this.fallbackManager.hasEnrolledFingerprints()?11:0));
   }

   public final int getCanAuthenticateCode() {
      // Every nonzero status, such as 11 or 12, becomes -1.
      return this.getAuthenticationStatus() == 0?0:-1;
   }

   public final int getBiometricManagerStatus() {
      return this.biometricManager == null?1:this.biometricManager.canAuthenticate();
   }

   public interface BiometricHost {
   }

   public static class AppContextHost implements BiometricHost {
      public final Context appContext;

      public AppContextHost(Context context) {
         // Keeps the application context, not the passed one.
         this.appContext = context.getApplicationContext();
      }
   }
}
