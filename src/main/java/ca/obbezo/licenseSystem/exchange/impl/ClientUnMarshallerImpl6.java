/*
 * Turns XML strings received from the server back into the matching reply objects, each through
 * LSDRJAXBUtils with the target class passed in. The class holds no state. Seven methods use the
 * unchecked-exception helper. The replication reply uses the checked variant instead and rethrows
 * its JAXBException itself. The types handled here are the ones ServerMarshallerImpl6 writes.
 */
package ca.obbezo.licenseSystem.exchange.impl;

import ca.obbezo.licenseSystem.exchange.ClientUnMarshaller;
import ca.obbezo.licenseSystem.exchange.xml.AccessGrantQueryResult;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageDetails;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageFeatureQueryResult;
import ca.obbezo.licenseSystem.exchange.xml.LicenseServerStatus;
import ca.obbezo.licenseSystem.exchange.xml.ReleaseRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequestReply;
import ca.obbezo.licenseSystem.xml.LSDRJAXBUtils;

import com.google.common.base.Throwables;

import javax.xml.bind.JAXBException;

public class ClientUnMarshallerImpl6 
		implements ClientUnMarshaller {

	@Override
	public AccessRequestReply unMarshallAccessRequestReply(String xml) {
		// The class argument tells the helper which type to build from the XML.
		return LSDRJAXBUtils.unmarshalFromXmlString_uncheckExeception(xml, AccessRequestReply.class);
	}

	@Override
	public UpdateRequestReply unMarshallUpdateRequestReply(String xml) {
		return LSDRJAXBUtils.unmarshalFromXmlString_uncheckExeception(xml, UpdateRequestReply.class);
	}

	@Override
	public AccessGrantQueryResult unMarshallAccessGrantQueryResult(String xml) {
		return LSDRJAXBUtils.unmarshalFromXmlString_uncheckExeception(xml, AccessGrantQueryResult.class);
	}

	@Override
	public LicensePackageDetails unMarshallLicensePackageDetails(String xml) {
		return LSDRJAXBUtils.unmarshalFromXmlString_uncheckExeception(xml, LicensePackageDetails.class);
	}

	@Override
	public LicensePackageFeatureQueryResult unMarshallLicensePackageFeatureQueryResult(
			String xml) {
		return LSDRJAXBUtils.unmarshalFromXmlString_uncheckExeception(xml, LicensePackageFeatureQueryResult.class);
	}

	@Override
	public LicenseServerStatus unMarshallLicenseServerStatus(String xml) {
		return LSDRJAXBUtils.unmarshalFromXmlString_uncheckExeception(xml, LicenseServerStatus.class);
	}

	@Override
	public ReleaseRequestReply unMarshallReleaseRequestReply(String xml) {
		return LSDRJAXBUtils.unmarshalFromXmlString_uncheckExeception(xml, ReleaseRequestReply.class);
	}

	@Override
	public ReplicationControlRequestReply unMarshallReplicateControlReply(
			String xml) {
		try {
			return LSDRJAXBUtils.unmarshalFromXmlString(xml, ReplicationControlRequestReply.class);
		} catch (JAXBException e) {
			// Guava's Throwables.propagate wraps the checked JAXBException in a RuntimeException
			// and throws it, so callers see an unchecked exception here too.
			Throwables.propagate(e);
			// This line is never reached. The compiler cannot tell that propagate always throws,
			// so the method still needs a return.
			return null;
		}
		
		
	}


}
