package obfuscated;

import sibs.connector.core.HttpResponse;

/**
 * Exception built from an HTTP connector response.
 *
 */
public final class ConnectorException extends BaseConnectorException {

	/**
	 * Builds a new exception.
	 * 
	 * @param connectorResponseObj
	 *            the HTTP connector response to harvest details from
	 */
	public ConnectorException(HttpResponse connectorResponseObj) {
		super(connectorResponseObj);
	}
	
	/**
	 * Overridden only to make it final; the text still comes from the superclass, built from the
	 * response.
	 */
	@Override
	public final String getMessage() {
		return super.getMessage();
	}
}
