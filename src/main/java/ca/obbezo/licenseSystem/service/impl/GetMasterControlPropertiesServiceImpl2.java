/*
 * Fetches master control properties by posting to the path in CONSTANTS through a supplied
 * HttpClient2, then loading the reply's payload. Callers build it with create(httpClient), call
 * execute(), and then read getMasterControlProperties(), which returns null before execute runs.
 * The properties field carries the result between those calls.
 */
package ca.obbezo.licenseSystem.service.impl;

import ca.obbezo.licenseSystem.CONSTANTS;
import ca.obbezo.licenseSystem.exchange.xml.MasterControlPropertiesImpl;
import ca.obbezo.licenseSystem.http.HttpClient2;
import ca.obbezo.licenseSystem.http.HttpMethod;
import ca.obbezo.licenseSystem.http.HttpPostMethodFactory;
import ca.obbezo.licenseSystem.http.Util;
import ca.obbezo.licenseSystem.masterControl.MasterControlProperties;
import ca.obbezo.licenseSystem.service.GetMasterControlPropertiesService;
import ca.obbezo.licenseSystem.service.ServiceExecutionException;
import ca.obbezo.licenseSystem.service.ServiceReply;

import java.io.IOException;
import java.util.logging.Logger;

import org.apache.commons.lang.Validate;

public class GetMasterControlPropertiesServiceImpl2 implements GetMasterControlPropertiesService {
    
    private MasterControlProperties masterControlProperties;
    
    
    private static final Logger logger = Logger.getLogger(GetMasterControlPropertiesServiceImpl2.class.getName());
    
    /**
     * Factory.
     * 
     * @return {@link GetMasterControlPropertiesService}
     */
    public static GetMasterControlPropertiesService create(HttpClient2 httpClient) {
        GetMasterControlPropertiesServiceImpl2 service = new GetMasterControlPropertiesServiceImpl2();
        // The package-private constructor leaves httpClient unset and execute rejects a null
        // client, so this factory is the usable entry point.
        service.httpClient = httpClient;
        return service;
    }
    
    /**
     * Constructor.
     * 
     * @see #create(ca.obbezo.licenseSystem.http.HttpClient2) 
     */
    GetMasterControlPropertiesServiceImpl2() {
    }
    
    private HttpClient2 httpClient;
    
    /* (non-Javadoc)
     * @see ca.obbezo.licenseSystem.service.Service#execute()
     */
    @Override
    public void execute() throws ServiceExecutionException {
        Validate.notNull(httpClient);
        
        // Reset to fresh defaults first, so a failed reply or an IOException never leaves the
        // result of an earlier execute in place.
        masterControlProperties = MasterControlPropertiesImpl.create();
        
        HttpMethod post = HttpPostMethodFactory.create(httpClient, CONSTANTS.masterControlPropertiesSenderPathSpec);
        
        try {
            String xmlString = post.call(" ");

            ServiceReply serviceReply = ServiceReplyImpl.create();
            serviceReply.setXml(xmlString);
            // An unsuccessful reply raises nothing; the caller just gets the defaults set above.
            if (serviceReply.isSuccessful()) {
                masterControlProperties = MasterControlPropertiesImpl.load(serviceReply.getPayLoad());
            }
            
            
        } catch (IOException e) {
            // Transport failures become the checked service exception, with a message naming the
            // client and keeping the cause.
            throw new ServiceExecutionException(
                Util.createMessage("Error getting MCP from", httpClient, e.getMessage()), 
                e);
        }
      
    }
    
    /* (non-Javadoc)
     * @see ca.obbezo.licenseSystem.service.GetMasterControlPropertiesService#getMasterControlProperties()
     */
    @Override
    public MasterControlProperties getMasterControlProperties() {
        return masterControlProperties;
    }
    
}
