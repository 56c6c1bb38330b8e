/*
 * Immutable value object carrying twelve nullable device and application attributes, all set once
 * through the constructor. equals and hashCode walk the fields in the same declaration order and
 * treat null as an ordinary value, so two instances with nulls in the same places compare equal
 * and hash alike. toString lists every field in that order.
 */
package obfuscated;

public final class AndroidClientInfo extends BaseModel {
   /**
    * Boxed rather than int so the SDK level can be absent; equals and hashCode handle its null
    * case like the String fields.
    */
   public final Integer sdkVersion;
   public final String model;
   public final String hardware;
   public final String device;
   public final String product;
   public final String osBuild;
   public final String manufacturer;
   public final String fingerprint;
   public final String locale;
   public final String country;
   public final String mccMnc;
   public final String applicationBuild;

   /**
    * Stores each argument as given with no checks, so any field may be null; a field added here
    * must also be added to equals, hashCode and toString to keep them consistent.
    */
   public AndroidClientInfo(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint, String locale, String country, String mccMnc, String applicationBuild) {
      this.sdkVersion = sdkVersion;
      this.model = model;
      this.hardware = hardware;
      this.device = device;
      this.product = product;
      this.osBuild = osBuild;
      this.manufacturer = manufacturer;
      this.fingerprint = fingerprint;
      this.locale = locale;
      this.country = country;
      this.mccMnc = mccMnc;
      this.applicationBuild = applicationBuild;
   }

   @Override
   public boolean equals(Object other) {
      // Identity shortcut; otherwise instanceof rejects null and other classes, so equals(null)
      // returns false.
      if (other == this) {
         return true;
      } else if (other instanceof AndroidClientInfo) {
         AndroidClientInfo info = (AndroidClientInfo) other;
         // Each field is compared null-safely: two nulls match, a null and a non-null never do,
         // otherwise the field's own equals decides, and the first mismatch ends the chain.
         return (this.sdkVersion == null ? info.sdkVersion == null : this.sdkVersion.equals(info.sdkVersion))
               && (this.model == null ? info.model == null : this.model.equals(info.model))
               && (this.hardware == null ? info.hardware == null : this.hardware.equals(info.hardware))
               && (this.device == null ? info.device == null : this.device.equals(info.device))
               && (this.product == null ? info.product == null : this.product.equals(info.product))
               && (this.osBuild == null ? info.osBuild == null : this.osBuild.equals(info.osBuild))
               && (this.manufacturer == null ? info.manufacturer == null : this.manufacturer.equals(info.manufacturer))
               && (this.fingerprint == null ? info.fingerprint == null : this.fingerprint.equals(info.fingerprint))
               && (this.locale == null ? info.locale == null : this.locale.equals(info.locale))
               && (this.country == null ? info.country == null : this.country.equals(info.country))
               && (this.mccMnc == null ? info.mccMnc == null : this.mccMnc.equals(info.mccMnc))
               && (this.applicationBuild == null ? info.applicationBuild == null : this.applicationBuild.equals(info.applicationBuild));
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Starts from 1 and, for each field in declaration order, multiplies by 1000003 and XORs in
      // the field hash, using 0 for null; e.g. sdkVersion = 1 gives 1 * 1000003 ^ 1 = 1000002
      // before the next field. Overflow just wraps in int arithmetic.
      return (((((((((((1 * 1000003 ^ (this.sdkVersion == null ? 0 : this.sdkVersion.hashCode())) * 1000003 ^ (this.model == null ? 0 : this.model.hashCode())) * 1000003 ^ (this.hardware == null ? 0 : this.hardware.hashCode())) * 1000003 ^ (this.device == null ? 0 : this.device.hashCode())) * 1000003 ^ (this.product == null ? 0 : this.product.hashCode())) * 1000003 ^ (this.osBuild == null ? 0 : this.osBuild.hashCode())) * 1000003 ^ (this.manufacturer == null ? 0 : this.manufacturer.hashCode())) * 1000003 ^ (this.fingerprint == null ? 0 : this.fingerprint.hashCode())) * 1000003 ^ (this.locale == null ? 0 : this.locale.hashCode())) * 1000003 ^ (this.country == null ? 0 : this.country.hashCode())) * 1000003 ^ (this.mccMnc == null ? 0 : this.mccMnc.hashCode())) * 1000003 ^ (this.applicationBuild == null ? 0 : this.applicationBuild.hashCode());
   }

   @Override
   public String toString() {
      // Fields appear in declaration order; the last value and the closing brace are handed to
      // CommonUtils.appendAndBuild, whose result is returned.
      return CommonUtils.appendAndBuild(CommonUtils.newBuilder("AndroidClientInfo{sdkVersion=").append(this.sdkVersion)
            .append(", model=").append(this.model).append(", hardware=").append(this.hardware)
            .append(", device=").append(this.device).append(", product=").append(this.product)
            .append(", osBuild=").append(this.osBuild).append(", manufacturer=").append(this.manufacturer)
            .append(", fingerprint=").append(this.fingerprint).append(", locale=").append(this.locale)
            .append(", country=").append(this.country).append(", mccMnc=").append(this.mccMnc)
            .append(", applicationBuild="), this.applicationBuild, "}");
   }
}
