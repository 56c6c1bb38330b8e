/*
 * Contract for producing a MAC for data and checking a given MAC against data; both report failure
 * with GeneralSecurityException.
 */
package obfuscated;

import java.security.GeneralSecurityException;

public interface MessageAuthenticator {
	byte[] authenticate(byte[] data) throws GeneralSecurityException;

	void verify(byte[] mac, byte[] data) throws GeneralSecurityException;
}
