package ca.obbezo.licenseSystem.masterControl;

import ca.obbezo.licenseSystem.exchange.xml.MasterControlServerBean;

import java.io.IOException;
import java.util.Collection;

public abstract interface MasterControlProperties
{
  public abstract boolean isValid();

  public abstract boolean isValid(boolean logWarnings);

  public abstract void setToDefaults();

  public abstract void setServers(Collection<MasterControlServerBean> servers);

  public abstract String getXml()
    throws IOException;

  @Override
  public abstract String toString();

  public abstract Collection<MasterControlServerBean> getServers();

  public abstract MasterControlServerBean getMasterControlServerByName(String serverName);

  public abstract boolean contains(String hostName, int licenseAuthorizationServerPort);

  public abstract long getWaitForFailoverTimeout();

  public abstract Integer getVersion();
}
