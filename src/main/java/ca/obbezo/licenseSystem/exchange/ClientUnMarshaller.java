/*
 * Parses reply strings back into the eight reply and result types that ServerMarshaller writes.
 * Each method here pairs by type with one method there, so both sides must agree on every format.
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

public interface ClientUnMarshaller
{
    //Unmarshalling replies from server:
    AccessRequestReply unMarshallAccessRequestReply(String xmlString);
    
    UpdateRequestReply unMarshallUpdateRequestReply(String xmlString);

    AccessGrantQueryResult unMarshallAccessGrantQueryResult(String xmlString);
    
    /**
     * LicensePackageDetails is the reply type itself; ExchangeFactory also hands the same type out
     * as the query object.
     */
    LicensePackageDetails unMarshallLicensePackageDetails(String xmlString);

    LicensePackageFeatureQueryResult unMarshallLicensePackageFeatureQueryResult(String xmlString);

    LicenseServerStatus unMarshallLicenseServerStatus(String xmlString);
    
    ReleaseRequestReply unMarshallReleaseRequestReply(String xmlString);
    
    /**
     * Pairs with ServerMarshaller.marshallReplicationControlRequestReply despite the shorter name.
     */
    ReplicationControlRequestReply unMarshallReplicateControlReply(String xmlString);
}
