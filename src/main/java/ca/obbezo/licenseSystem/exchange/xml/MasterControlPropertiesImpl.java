/*
 * Holds the settings for a fixed group of three master control servers plus a failover wait time,
 * and converts them to and from XML through LSDRJAXBUtils. The static load methods unmarshal a
 * file or string and then run update, so a document without a version attribute gets the default
 * timeout and is stamped with CURRENT_VERSION. store and getXml marshal back out. Any
 * JAXBException is logged at SEVERE and rethrown as an IOException that names the file or text.
 * Servers sit in a fixed array: getters hand out clones sorted by priority, setServers stores
 * clones, and validate checks ports, priorities and name uniqueness across the entries.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import ca.obbezo.licenseSystem.masterControl.MasterControlProperties;
import ca.obbezo.licenseSystem.net.NetUtil;
import ca.obbezo.licenseSystem.xml.LSDRJAXBUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="master-control-properities")
public class MasterControlPropertiesImpl implements MasterControlProperties {
	
	private static Logger logger = Logger.getLogger(MasterControlPropertiesImpl.class.getName());
	/**
	 * Number of slots the servers array is built with; setServers rejects a collection of any
	 * other size, and validate reports any other length as invalid.
	 */
	public static final int SERVER_COUNT = 3;
	public static final long WAIT_FOR_FAILOVER_TIMEOUT_DEFAULT_SEC = 120;
	/**
	 * Version that update stamps onto a loaded document that had no version attribute.
	 */
	public static final int CURRENT_VERSION = 2;
	
	/**
	 * Starts as three null slots; the constructor's setToDefaults then replaces the array with
	 * three blank beans.
	 */
	@XmlElementWrapper(name = "servers")
	@XmlElement(name="server",required=true)
	private MasterControlServerBean[] servers =
			new MasterControlServerBean[SERVER_COUNT];
	@XmlElement(name="wait-for-failover-timeout-seconds",required=true)
	private Long waitForFailoverTimeout;
	/**
	 * Null when the XML carried no version attribute, which update treats as the oldest format.
	 */
	@XmlAttribute(name = "version",required=false)
	private Integer version;
	
	
	/**
	 * Returns a MasterControlProperties object set to defaults. 
	 */
	public static MasterControlProperties create() {
		return new MasterControlPropertiesImpl();
	}
	
	
	/**
	 * Loads data from a file. Returns null if the file does not exist.
	 */
	public synchronized static MasterControlProperties load(File propertiesFile) throws IOException {
		MasterControlPropertiesImpl mcp = null;
		if (propertiesFile.exists()) {
			try {
				mcp = LSDRJAXBUtils.unmarshalFromFile(propertiesFile, MasterControlPropertiesImpl.class);
				// update runs only after unmarshalling succeeds, so the version fix-up applies to
				// every object this method returns.
				mcp.update();
			} catch (JAXBException e) {
				IOException ie = new IOException(String.format("Error loading %s. %s", propertiesFile, e));
				logger.log(Level.SEVERE,ie.getMessage(),e);
				throw ie;
			}
		}
		return mcp;
	}
	
	
	/**
	 * Loads data from xml string.
	 */
	public synchronized static MasterControlProperties load(String xml) throws IOException {
		MasterControlPropertiesImpl mcp = null;
		try {
			mcp = LSDRJAXBUtils.unmarshalFromXmlString(xml, MasterControlPropertiesImpl.class);
			mcp.update();
		} catch (JAXBException e) {
			IOException ie = new IOException(String.format("Error loading '%s'. %s", xml, e));
			logger.log(Level.SEVERE,ie.getMessage(),e);
			throw ie;
		}
		return mcp;
	}
	
	
	/**
	 * Falls back to the given default when the stored value is null, for example when the XML
	 * omitted the element.
	 */
	private static Long nonull(Long in, Long nonull) {
		if (in == null) {
			return nonull;
		}
		return in;
	}
	
	
	private static Integer nonull(Integer in, Integer nonull) {
		if (in == null) {
			return nonull;
		}
		return in;
	}
	
	
	/**
	 * Saves data to a file.
	 */
	public synchronized static void store(MasterControlProperties mcp, File propertiesFile) throws IOException {
		try {
			LSDRJAXBUtils.marshalToFile(mcp, propertiesFile);
		}catch (JAXBException e) {
			IOException ie = new IOException(String.format("Error saving %s. %s", propertiesFile, e));
			logger.log(Level.SEVERE,ie.getMessage(),e);
			throw ie;
		}
	}
	
	
	/**
	 * No-arg constructor that JAXB can use; it starts from defaults, so a newly built object has
	 * three blank servers and the default timeout.
	 */
	MasterControlPropertiesImpl() {
		setToDefaults();
	}
	
	
	/**
	 * Leaves every slot null; all SERVER_COUNT entries must be filled before contains, getServers
	 * or validate run, since those dereference each entry.
	 */
	void clear() {
		servers = new MasterControlServerBean[SERVER_COUNT];
	}


	@Override
	public boolean contains(String hostName, int licenseAuthorizationServerPort) {
		for (MasterControlServerBean s : servers) {
			if (MasterControlServerBean.compareNames(s.getHostName(), hostName) && 
					s.getLicenseAuthorizationServerPort() == licenseAuthorizationServerPort) {
				return true;
			}
		}
		return false;
	}
	
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MasterControlPropertiesImpl other = (MasterControlPropertiesImpl) obj;
		if (servers == null) {
			if (other.servers != null)
				return false;
		} else {
			if (!waitForFailoverTimeout.equals(other.waitForFailoverTimeout)) {
				return false;
			}
			if (servers.length == other.servers.length) {
				for (MasterControlServerBean m : servers) {
					MasterControlServerBean otherServer = 
							other.getMasterControlServerByName(m.getServerName());
					if (otherServer == null) {
						return false;
					}
					if (!otherServer.equals(m)) {
						return false;
					}
				}
			} else {
				return false;
			}
		}
		return true;
	}

	
	@Override
	public MasterControlServerBean getMasterControlServerByName(String serverName) {
		if (serverName == null) {
			return null;
		}
		for (MasterControlServerBean s : servers) {
			if (MasterControlServerBean.compareNames(s.getServerName(), serverName)) {
				return s.clone();
			}
		}
		return null;
	}


	@Override
	public Collection<MasterControlServerBean> getServers() {
		List<MasterControlServerBean> s = new ArrayList<>();
		for (MasterControlServerBean server : servers) {
			s.add(server.clone());
		}
		Collections.sort(s);
		return s;
	}


	@Override
	public long getWaitForFailoverTimeout() {
		// A null field, which setWaitForFailoverTimeout can set, reads as 120 seconds.
		return nonull(waitForFailoverTimeout,WAIT_FOR_FAILOVER_TIMEOUT_DEFAULT_SEC);
	}


	@Override
	public String getXml() throws IOException {
		try {
			return LSDRJAXBUtils.marshalToXmlString(this);
		} catch (JAXBException e) {
			IOException ie =  new IOException(String.format("Error marshalling. %s", e));
			logger.log(Level.SEVERE, ie.getMessage(),e);
			throw ie;
		}
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + 
				((servers == null) ? 0 : new HashSet<>(Arrays.asList(servers)).hashCode());
		return result;
	}


	@Override
	public boolean isValid(boolean logWarnings) {
		return validate(logWarnings);
	}
	
	
	@Override
	public boolean isValid() {
		return validate(false);
	}
	
	
	@Override
	public void setServers(Collection<MasterControlServerBean> s) {
		Validate.isTrue(s.size() == SERVER_COUNT);
		// Filled aside, so that a server that fails validation leaves the current servers as they were.
		MasterControlServerBean[] validated = new MasterControlServerBean[SERVER_COUNT];
		int index = 0;
		for (MasterControlServerBean server : s) {
			NetUtil.validateUrlParameters("https", server.getHostName(), server.getLicenseAuthorizationServerPort(), "");
			NetUtil.validateUrlParameters("http", server.getHostName(), server.getWebConsolePort(), "");
			validated[index++] = server.clone();
		}
		servers = validated;
	}


	@Override
	public void setToDefaults() {
		clear();
		for (int i = 0; i < SERVER_COUNT; i++) {
			servers[i] = new MasterControlServerBean();
		}
		waitForFailoverTimeout = WAIT_FOR_FAILOVER_TIMEOUT_DEFAULT_SEC;
	}


	void logWarnings(boolean logWarnings, String message) {
		if (logWarnings) {
			logger.warning(message);
		}
	}
	

	/**
	 * Runs a chain of checks on each server: web console port, then authorization port, then a
	 * missing or repeated priority, then host name, then a missing or repeated server name. A
	 * server stops at its first failure, so its later values are not recorded for the uniqueness
	 * checks. Each problem is logged when logWarnings is true, and the result is false if any
	 * server failed.
	 */
	boolean validate(boolean logWarnings) {
		boolean valid = true;
		if (servers.length != SERVER_COUNT) {
			logWarnings(logWarnings, String.format("Found %d entries. Expected %d.", servers.length, SERVER_COUNT));
			return false;
		}
		// Example: authorization ports 8001, 8002, 8003 give a set of size 3, so the host-name
		// check below is skipped; ports 8001, 8001, 8002 give size 2, and each host name must then
		// be non-blank and distinct ignoring case.
		Set<Integer> authPorts = new HashSet<>();
		for (MasterControlServerBean s : servers) {
			authPorts.add(s.getLicenseAuthorizationServerPort());
		}
		// host names only need to be unique when the authorization ports are not
		boolean hostNamesSet = authPorts.size() == servers.length;
		
		Set<String> hostNames = new HashSet<>();
		Set<String> names = new HashSet<>();
		Set<Integer> priorities = new HashSet<>();
		for (MasterControlServerBean s : servers) {
			if (s.getWebConsolePort() <= 0) {
				valid = false;
				logWarnings(logWarnings, "invalid web console port server=" + s.toString());
			} else if (s.getLicenseAuthorizationServerPort() <= 0) {
				valid = false;
				logWarnings(logWarnings, "invalid authorization port server=" + s.toString());
			} else if (s.getPriority() <= 0 || priorities.contains(s.getPriority())) {
				valid = false;
				logWarnings(logWarnings, "duplicate or invalid priority for server=" + s.toString());
			} else {
				priorities.add(s.getPriority());
				if (!hostNamesSet && (StringUtils.isBlank(s.getHostName()) || hostNames.contains(s.getHostName().toLowerCase()))) {
					valid = false;
					logWarnings(logWarnings, "duplicate or invalid host name for server=" + s.toString());
				} else {
					hostNames.add(s.getHostName().toLowerCase());
					if (StringUtils.isBlank(s.getServerName()) || names.contains(s.getServerName().toLowerCase())) {
						valid = false;
						logWarnings(logWarnings, "duplicate or invalid server name for server=" + s.toString());
					} else { 
						names.add(s.getServerName().toLowerCase());
					}
				}
			}
		}
		return valid;
	}


	@Override
	public Integer getVersion() {
		return version;
	}


	/**
	 * A null version selects case 1, which resets the timeout to the default and stamps
	 * CURRENT_VERSION; any non-null version, whatever its value, takes the default branch and
	 * changes nothing. For example, a file with no version attribute and a timeout of 300 loads
	 * with 120 and version 2.
	 */
	private void update() {
		switch (getVersion() == null ? 1 : CURRENT_VERSION) {
			case 0:
			case 1:
				waitForFailoverTimeout = WAIT_FOR_FAILOVER_TIMEOUT_DEFAULT_SEC;
				version = CURRENT_VERSION;
				break;
			default:
				break;
		}
	}


	void setVersion(Integer version) {
		this.version = version;
	}


	/**
	 * Accepts null, which getWaitForFailoverTimeout then reports as the default.
	 */
	void setWaitForFailoverTimeout(Long waitForFailoverTimeout) {
		this.waitForFailoverTimeout = waitForFailoverTimeout;
	}
	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("MasterControlPropertiesImpl(");
		sb.append("servers=").append(getServers()).append(", ");
		sb.append("waitForFailoverTimeout=").append(getWaitForFailoverTimeout()).append(", ");
		sb.append("version=").append(getVersion()).append(")");
		return sb.toString();
	}
}
