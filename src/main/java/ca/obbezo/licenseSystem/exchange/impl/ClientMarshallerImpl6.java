/*
 * Converts each client-side request object into an XML string by handing it to
 * LSDRJAXBUtils.marshalToString_uncheckExeception. The class holds no state, so one instance
 * serves any number of calls, and nothing here catches what that helper throws. The methods differ
 * only in the request type they accept. ServerUnMarshallerImpl6 reads the same six types back
 * through the same utility class, so a change to one type's mapping affects both ends.
 */
package ca.obbezo.licenseSystem.exchange.impl;

import ca.obbezo.licenseSystem.exchange.ClientMarshaller;
import ca.obbezo.licenseSystem.exchange.xml.AccessGrantQuery;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequest;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageFeatureQuery;
import ca.obbezo.licenseSystem.exchange.xml.ReleaseRequest;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequest;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequest;
import ca.obbezo.licenseSystem.xml.LSDRJAXBUtils;

public class ClientMarshallerImpl6 implements ClientMarshaller {

	@Override
	public String marshallAccessGrantQuery(AccessGrantQuery accessGrantQuery) {
		return LSDRJAXBUtils.marshalToString_uncheckExeception(accessGrantQuery);
	}

	@Override
	public String marshallAccessRequest(AccessRequest accessRequest) {
		return LSDRJAXBUtils.marshalToString_uncheckExeception(accessRequest);
	}

	@Override
	public String marshallLicensePackageFeatureQuery(
			LicensePackageFeatureQuery licensePackageFeatureQuery) {
		return LSDRJAXBUtils.marshalToString_uncheckExeception(licensePackageFeatureQuery);
	}

	@Override
	public String marshallReleaseRequest(ReleaseRequest releaseRequest) {
		return LSDRJAXBUtils.marshalToString_uncheckExeception(releaseRequest);
	}

	@Override
	public String marshallUpdateRequest(UpdateRequest updateRequest) {
		return LSDRJAXBUtils.marshalToString_uncheckExeception(updateRequest);
	}

	/**
	 * The output is the string that ServerUnMarshallerImpl6.unMarshalReplicationControlRequest
	 * parses back.
	 */
	@Override
	public String marshallReplicateControlRequest(
			ReplicationControlRequest replicationControlRequest) {
		return LSDRJAXBUtils.marshalToString_uncheckExeception(replicationControlRequest);
	}



}
