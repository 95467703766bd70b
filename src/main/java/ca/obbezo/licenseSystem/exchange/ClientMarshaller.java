/*
 * Turns each of six client request objects into a String for sending. ServerUnMarshaller declares
 * the reverse conversion for the same six types, so a change to one format needs the matching
 * change there.
 */
package ca.obbezo.licenseSystem.exchange;

import ca.obbezo.licenseSystem.exchange.xml.AccessGrantQuery;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequest;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageFeatureQuery;
import ca.obbezo.licenseSystem.exchange.xml.ReleaseRequest;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequest;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequest;

public interface ClientMarshaller
{
    String marshallAccessGrantQuery(AccessGrantQuery accessGrantQuery);
    
    String marshallAccessRequest(AccessRequest accessRequest);
    
    String marshallLicensePackageFeatureQuery(LicensePackageFeatureQuery licensePackageFeatureQuery);
    
    String marshallReleaseRequest(ReleaseRequest releaseRequest);
    
    String marshallUpdateRequest(UpdateRequest updateRequest);
    
    /**
     * Named with Replicate rather than Replication, unlike the request type it takes.
     */
    String marshallReplicateControlRequest(ReplicationControlRequest replicationControlRequest);
}
