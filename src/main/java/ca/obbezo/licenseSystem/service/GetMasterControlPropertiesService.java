package ca.obbezo.licenseSystem.service;

import ca.obbezo.licenseSystem.masterControl.MasterControlProperties;

/**
 * Service that gets {@link MasterControlProperties} from the server.
 * 
 */
public interface GetMasterControlPropertiesService extends Service {
    /**
     * Result of the last execute(); read it only after execute has run.
     */
    MasterControlProperties getMasterControlProperties();
}
