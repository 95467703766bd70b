/*
 * Parses the six client request types from strings on the server side, the reverse of
 * ClientMarshaller's six methods. Method names here use unMarshal with one l, unlike the
 * unMarshall of ClientUnMarshaller.
 */
package ca.obbezo.licenseSystem.exchange;

import ca.obbezo.licenseSystem.exchange.xml.AccessGrantQuery;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequest;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageFeatureQuery;
import ca.obbezo.licenseSystem.exchange.xml.ReleaseRequest;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequest;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequest;

public interface ServerUnMarshaller
{
    //Unmarshalling requests from client:
    AccessRequest unMarshalAccessRequest(String xmlString);
    
    UpdateRequest unMarshalUpdateRequest(String xmlString);
    
    ReleaseRequest unMarshalReleaseRequest(String xmlString);
    
    AccessGrantQuery unMarshalAccessGrantQuery(String xmlString);
    
    LicensePackageFeatureQuery unMarshalLicensePackageFeatureQuery(String xmlString);
    
    /**
     * Pairs with ClientMarshaller.marshallReplicateControlRequest.
     */
    ReplicationControlRequest unMarshalReplicationControlRequest(String xmlString);

}
