/*
 * Turns each of eight server reply and result objects into a String for sending back.
 * ClientUnMarshaller declares the reverse for the same eight types, and each pair must agree on
 * the format. An instance can be obtained through ClientMarshallFactory.getServerMarshaller.
 */
package ca.obbezo.licenseSystem.exchange;

import ca.obbezo.licenseSystem.exchange.xml.AccessGrantQueryResult;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageDetails;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageFeatureQueryResult;
import ca.obbezo.licenseSystem.exchange.xml.LicenseServerStatus;
import ca.obbezo.licenseSystem.exchange.xml.ReleaseRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequestReply;

public interface ServerMarshaller
{
	
    String marshallAccessRequestReply(AccessRequestReply accessRequestReply);
    
    String marshallUpdateRequestReply(final UpdateRequestReply updateRequestReply);
    
    String marshallAccessGrantQueryResult(AccessGrantQueryResult licensedUsage);
    
    String marshallLicensePackageDetails(LicensePackageDetails licensePackageDetails);
        
    String marshallLicensePackageFeatureQueryResult(LicensePackageFeatureQueryResult licensePackageFeatureQueryResult);

    String marshallLicenseServerStatus(LicenseServerStatus licenseServerStatus);

    String marshallReleaseRequestReply(ReleaseRequestReply releaseRequestReply);

    /**
     * Pairs with ClientUnMarshaller.unMarshallReplicateControlReply despite the different wording.
     */
    String marshallReplicationControlRequestReply(ReplicationControlRequestReply replicationControlRequestReply);
}
