/*
 * Contract for per-host master control server settings backed by a property file. It covers
 * loading, validating, comparing and saving the settings, replacing them from XML, and querying
 * the servers and the failover timeout.
 */
package ca.obbezo.licenseSystem.masterControl;

import ca.obbezo.licenseSystem.exchange.xml.MasterControlServerBean;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

public interface LicenseServerProperties {

	public File getPropertyFile();

	public void store() throws IOException;

	public void store(MasterControlProperties masterControlProperties) throws IOException;

	/**
	 * @return true if successful, false if settings have been set to defaults.
	 */
	public boolean load() throws IOException;

	public boolean isValid();

	public boolean compare(MasterControlProperties msProperties);

	public Collection<MasterControlServerBean> getServers();

	public boolean contains(String hostname, int port);

	public long getWaitForFailoverTimeout();

	/**
	 * In the implementation, the XML replaces the held settings, which are then written to the
	 * file.
	 */
	public void loadFromStringAndStore(String xml) throws IOException;
}
