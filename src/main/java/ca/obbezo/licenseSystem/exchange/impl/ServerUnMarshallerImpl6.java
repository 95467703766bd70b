/*
 * Turns XML strings received from a client back into the matching request objects. Each goes
 * through LSDRJAXBUtils.unmarshalFromXmlString_uncheckExeception with the target class passed in.
 * The class holds no state and catches nothing. Its six request types are the ones
 * ClientMarshallerImpl6 writes through the same utility class, so both ends must agree on each
 * type's XML mapping.
 */
package ca.obbezo.licenseSystem.exchange.impl;

import ca.obbezo.licenseSystem.exchange.ServerUnMarshaller;
import ca.obbezo.licenseSystem.exchange.xml.AccessGrantQuery;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequest;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageFeatureQuery;
import ca.obbezo.licenseSystem.exchange.xml.ReleaseRequest;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequest;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequest;
import ca.obbezo.licenseSystem.xml.LSDRJAXBUtils;

public class ServerUnMarshallerImpl6 
		implements ServerUnMarshaller {


	@Override
	public AccessRequest unMarshalAccessRequest(String xml) {
		// The input is the string produced by ClientMarshallerImpl6.marshallAccessRequest.
		return LSDRJAXBUtils.unmarshalFromXmlString_uncheckExeception(xml, AccessRequest.class);
	}

	@Override
	public UpdateRequest unMarshalUpdateRequest(String xml) {
		return LSDRJAXBUtils.unmarshalFromXmlString_uncheckExeception(xml, UpdateRequest.class);
	}

	@Override
	public ReleaseRequest unMarshalReleaseRequest(String xml) {
		return LSDRJAXBUtils.unmarshalFromXmlString_uncheckExeception(xml, ReleaseRequest.class);
	}

	@Override
	public AccessGrantQuery unMarshalAccessGrantQuery(String xml) {
		return LSDRJAXBUtils.unmarshalFromXmlString_uncheckExeception(xml, AccessGrantQuery.class);
	}

	@Override
	public LicensePackageFeatureQuery unMarshalLicensePackageFeatureQuery(
			String xml) {
		return LSDRJAXBUtils.unmarshalFromXmlString_uncheckExeception(xml, LicensePackageFeatureQuery.class);
	}

	@Override
	public ReplicationControlRequest unMarshalReplicationControlRequest(
			String xml) {
		// This is the counterpart of ClientMarshallerImpl6.marshallReplicateControlRequest.
		return LSDRJAXBUtils.unmarshalFromXmlString_uncheckExeception(xml, ReplicationControlRequest.class);
	}




}
