/*
 * Converts each server-side reply object into an XML string by handing it to
 * LSDRJAXBUtils.marshalToString_uncheckExeception. It holds no state of its own and does no
 * exception handling. Its eight reply types are the ones ClientUnMarshallerImpl6 reads back
 * through the same utility class, so a mapping change to any of these types affects both ends.
 */
package ca.obbezo.licenseSystem.exchange.impl;

import ca.obbezo.licenseSystem.exchange.ServerMarshaller;
import ca.obbezo.licenseSystem.exchange.xml.AccessGrantQueryResult;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageDetails;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageFeatureQueryResult;
import ca.obbezo.licenseSystem.exchange.xml.LicenseServerStatus;
import ca.obbezo.licenseSystem.exchange.xml.ReleaseRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequestReply;
import ca.obbezo.licenseSystem.xml.LSDRJAXBUtils;

public class ServerMarshallerImpl6 
		implements ServerMarshaller {

	@Override
	public String marshallAccessGrantQueryResult(AccessGrantQueryResult accessGrantQueryResult) {
		// The client reads this back with unMarshallAccessGrantQueryResult.
		return LSDRJAXBUtils.marshalToString_uncheckExeception(accessGrantQueryResult);
	}

	@Override
	public String marshallAccessRequestReply(AccessRequestReply accessRequestReply) {
		return LSDRJAXBUtils.marshalToString_uncheckExeception(accessRequestReply);
	}

	@Override
	public String marshallLicensePackageDetails(
			LicensePackageDetails licensePackageDetails) {
		// The client reads this back with unMarshallLicensePackageDetails.
		return LSDRJAXBUtils.marshalToString_uncheckExeception(licensePackageDetails);
	}

	@Override
	public String marshallLicensePackageFeatureQueryResult(
			LicensePackageFeatureQueryResult licensePackageFeatureQueryResult) {
		return LSDRJAXBUtils.marshalToString_uncheckExeception(licensePackageFeatureQueryResult);
	}

	@Override
	public String marshallLicenseServerStatus(
			LicenseServerStatus licenseServerStatus) {
		// The client reads this back with unMarshallLicenseServerStatus. No method in
		// ServerUnMarshallerImpl6 or ClientMarshallerImpl6 handles this type.
		return LSDRJAXBUtils.marshalToString_uncheckExeception(licenseServerStatus);
	}

	@Override
	public String marshallReleaseRequestReply(
			ReleaseRequestReply releaseRequestReply) {
		return LSDRJAXBUtils.marshalToString_uncheckExeception(releaseRequestReply);
	}

	@Override
	public String marshallReplicationControlRequestReply(
			ReplicationControlRequestReply replicationControlRequestReply) {
		// The client reads this back with unMarshallReplicateControlReply, which uses the checked
		// helper and rethrows through Throwables.propagate rather than using the unchecked helper.
		return LSDRJAXBUtils.marshalToString_uncheckExeception(replicationControlRequestReply);
	}

	@Override
	public String marshallUpdateRequestReply(
			UpdateRequestReply updateRequestReply) {
		return LSDRJAXBUtils.marshalToString_uncheckExeception(updateRequestReply);
	}



}
