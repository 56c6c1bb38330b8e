/*
 * Holds AttributeType version constants as interface fields, which are implicitly public static
 * final and set in declaration order when the interface initializes. version3 and the fields after
 * it derive from baseVersion through resolve.
 */
package obfuscated;

public interface VersionInfo {
	// Static AttributeType values
	  AttributeType baseVersion = new AttributeType("1.0.10118");

	  AttributeType version3 = baseVersion.resolve("3.0");

	  AttributeType version49 = version3.resolve("49");
	  AttributeType version50 = version3.resolve("50");
	  AttributeType version55 = version3.resolve("55");

	  AttributeType withAuthenticatedPublicKey = new AttributeType("1.0.18033.2");

	  static boolean initialize() {
		withAuthenticatedPublicKey.resolve("1.2");

		withAuthenticatedPublicKey.resolve("2.4");

		return true;
	  }

	  /**
	   * Makes initialize() run during the interface's static initialization, after the fields
	   * above it are set.
	   */
	  boolean initialized = VersionInfo.initialize();
}
