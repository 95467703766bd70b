/*
 * Contract for master control settings: the server list, the failover wait timeout, a version,
 * validity checks with optional warning logging, a reset to defaults and an XML form.
 */
package ca.obbezo.licenseSystem.masterControl;

import ca.obbezo.licenseSystem.exchange.xml.MasterControlServerBean;

import java.io.IOException;
import java.util.Collection;

public interface MasterControlProperties
{
  boolean isValid();

  boolean isValid(boolean logWarnings);

  void setToDefaults();

  void setServers(Collection<MasterControlServerBean> servers);

  String getXml()
    throws IOException;

  @Override
  String toString();

  Collection<MasterControlServerBean> getServers();

  /**
   * Looks up one of the configured servers by its name.
   */
  MasterControlServerBean getMasterControlServerByName(String serverName);

  boolean contains(String hostName, int licenseAuthorizationServerPort);

  long getWaitForFailoverTimeout();

  Integer getVersion();
}
