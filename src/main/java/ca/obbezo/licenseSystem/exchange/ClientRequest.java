package ca.obbezo.licenseSystem.exchange;

public interface ClientRequest{
	
	/**
	 * Root element name of the request XML.
	 */
	String getRootName();
	
	
	/**
	 * Return payload version
	 */
	int getPayloadVersion();

	String setPayload(String payload, final int clientLicenseProtocolVersion);
	
	String getPayload(final String rootElementName);
}
