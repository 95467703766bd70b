/*
 * Service reply built only through create(); all reply handling comes from ServerReplyImpl, and
 * this class supplies just its own root name.
 */
package ca.obbezo.licenseSystem.service.impl;

import ca.obbezo.licenseSystem.exchange.impl.ServerReplyImpl;
import ca.obbezo.licenseSystem.service.ServiceReply;

public final class ServiceReplyImpl extends ServerReplyImpl implements ServiceReply {
    
    /**
     * Factory.
     */
    public static ServiceReply create() {
        return new ServiceReplyImpl();
    }
    
    /**
     * Constructor.
     * @see {@link #create()}
     */
    ServiceReplyImpl() {
    }
    
    @Override
    public final String getRootName() {
        return "ServiceReplyImpl";
    }
}
