/*
 * Server reply type for services, adding no members of its own.
 */
package ca.obbezo.licenseSystem.service;

import ca.obbezo.licenseSystem.exchange.ServerReply;

public interface ServiceReply extends ServerReply {
    
}
