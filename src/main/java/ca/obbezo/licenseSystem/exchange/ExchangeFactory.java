/*
 * Creates the request, reply and feature objects exchanged between client and server. Most methods
 * only call a no-argument constructor, and the caller fills the object in afterwards. Methods that
 * take arguments pass them to constructors, some after checks or assembly. The factory has no
 * fields, so any instance behaves the same, and ClientRequest and ServerReply are returned through
 * their interfaces, backed by ClientRequestImpl and ServerReplyImpl.
 */
package ca.obbezo.licenseSystem.exchange;

import ca.obbezo.licenseSystem.Feature;
import ca.obbezo.licenseSystem.IFeature;
import ca.obbezo.licenseSystem.exchange.impl.ClientRequestImpl;
import ca.obbezo.licenseSystem.exchange.impl.ServerReplyImpl;
import ca.obbezo.licenseSystem.exchange.xml.AccessGrant;
import ca.obbezo.licenseSystem.exchange.xml.AccessGrantQuery;
import ca.obbezo.licenseSystem.exchange.xml.AccessGrantQueryResult;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequest;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.AuthorizedFeature;
import ca.obbezo.licenseSystem.exchange.xml.ClientConfiguration;
import ca.obbezo.licenseSystem.exchange.xml.DeAuthorizedFeature;
import ca.obbezo.licenseSystem.exchange.xml.DeniedFeature;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageDetails;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageFeature;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageFeatureQuery;
import ca.obbezo.licenseSystem.exchange.xml.LicensePackageFeatureQueryResult;
import ca.obbezo.licenseSystem.exchange.xml.LicenseServerStatus;
import ca.obbezo.licenseSystem.exchange.xml.ReleaseRequest;
import ca.obbezo.licenseSystem.exchange.xml.ReleaseRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequest;
import ca.obbezo.licenseSystem.exchange.xml.ReplicationControlRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.RequestedFeature;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequest;
import ca.obbezo.licenseSystem.exchange.xml.UpdateRequestReply;
import ca.obbezo.licenseSystem.featureRepository.FeatureRepository;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

public class ExchangeFactory
{
    public AccessGrant createAccessGrant()
    {
        return new AccessGrant();
    }
    
    public AccessGrantQuery createAccessGrantQuery()
    {
        return new AccessGrantQuery();
    }
    
    public AccessGrantQueryResult createAccessGrantQueryResult()
    {
        return new AccessGrantQueryResult();
    }

    public AccessRequest createAccessRequest()
    {
        return new AccessRequest();
    }

    public AccessRequestReply createAccessRequestReply()
    {
        return new AccessRequestReply();
    }
    
    public AuthorizedFeature createAuthorizedFeature(IFeature feature, String uniqueAccessId)
    {
        // StringUtils.isNotBlank is false for null, empty and whitespace-only ids, so
        // Validate.isTrue throws IllegalArgumentException for any of them; the feature argument is
        // not checked here.
        Validate.isTrue(StringUtils.isNotBlank(uniqueAccessId));
        
        return new AuthorizedFeature(feature, uniqueAccessId);
    }
    
    public ClientConfiguration createClientConfiguration()
    {
        return new ClientConfiguration();
    }
    
    public ClientRequest createClientRequest()
    {
        return new ClientRequestImpl();
    }
    
    public DeAuthorizedFeature createDeAuthorizedFeature(IFeature feature, String uniqueAccessId, DenialReasonCode reasonCode)
    {
        // No checks here, unlike createAuthorizedFeature; all three arguments go straight to the
        // constructor.
        return new DeAuthorizedFeature(feature, uniqueAccessId, reasonCode);
    }
    
    public DeniedFeature createDeniedFeature(RequestedFeature requestedFeature, DenialReasonCode reason)
    {
        return new DeniedFeature(requestedFeature, reason);
    }
    
    public LicensePackageDetails createLicensePackageDetails()
    {
        return new LicensePackageDetails();
    }
    
    public LicensePackageDetails createLicensePackageDetailsQuery()
    {
        // Returns a fresh LicensePackageDetails, the same type createLicensePackageDetails
        // returns; no separate query class is used.
        return new LicensePackageDetails();
    }
    
    public LicensePackageFeature createLicensePackageFeature(Feature feature)
    {
        return new LicensePackageFeature(feature);
    }
    
    public LicensePackageFeatureQuery createLicensePackageFeatureQuery()
    {
        return new LicensePackageFeatureQuery();
    }
    
    public LicensePackageFeatureQueryResult createLicensePackageFeatureQueryResult()
    {
        return new LicensePackageFeatureQueryResult();
    }

    public LicenseServerStatus createLicenseServerStatus()
    {
        return new LicenseServerStatus();
    }
    
    public ReleaseRequest createReleaseRequest(AuthorizedFeature authorizedFeature, String sessionId)
    {
        // HashSet accepts null, so a null authorizedFeature becomes a one-element set holding
        // null.
        final Set<AuthorizedFeature> set = new HashSet<AuthorizedFeature>();
        
        set.add(authorizedFeature);
        
        // Delegates to the set overload so single and batch releases are built the same way.
        return createReleaseRequest( set,  sessionId);
    }

    public ReleaseRequest createReleaseRequest(Set<AuthorizedFeature> authorizedFeatures, String sessionId)
    {
        ReleaseRequest releaseRequest = new ReleaseRequest(authorizedFeatures);

        // The session id is set after construction and is not validated, so null passes through.
        releaseRequest.setSessionId(sessionId);
        
        return releaseRequest;
    }
    
    public ReleaseRequestReply createReleaseRequestReply()
    {
        return new ReleaseRequestReply();
    }

    public ReplicationControlRequest createReplicationControlRequest()
    {
        return new ReplicationControlRequest();
    }
    
    public ReplicationControlRequestReply createReplicationControlRequestReply()
    {
        return new ReplicationControlRequestReply();
    }

    public RequestedFeature createRequestedFeature()
    {
        return new RequestedFeature();
    }

    public RequestedFeature createRequestedFeature(String featureId)
    {
        // isBlank covers null, empty and whitespace-only ids, so for example an id of two spaces
        // yields the same empty request as the no-argument method.
        if (StringUtils.isBlank(featureId))
        {
            //Create empty request
            return new RequestedFeature();
        }

        RequestedFeature requestedFeature = new RequestedFeature();
        // Resolves the id through FeatureRepository rather than building a Feature from the
        // string, so the request carries whatever the repository returns for that id.
        requestedFeature.setFeature(FeatureRepository.lookupById(featureId));
        return requestedFeature;
    }

    public ServerReply createServerReply()
    {
        // Returned as ServerReply so callers depend only on the interface, not on ServerReplyImpl.
        return new ServerReplyImpl();
    }
    
    public UpdateRequest createUpdateRequest()
    {
        return new UpdateRequest();
    }

    public UpdateRequestReply createUpdateRequestReply()
    {
        return new UpdateRequestReply();
    }
}
