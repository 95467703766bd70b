/*
 * Describes one master control server as a JAXB element: its host, server name, priority, license
 * authorization port and web console port. Getters turn missing values into -1 or an empty string,
 * so validation code sees a non-positive number instead of null. Beans order by priority alone,
 * while equals and hashCode cover all five values through those getters. clone gives an
 * independent copy because every field is a String or Integer.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import ca.obbezo.licenseSystem.CONSTANTS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "master-control-server")
public class MasterControlServerBean implements Cloneable, Comparable<MasterControlServerBean> {
    
    @XmlElement(name="host-name", required=true)
	private String hostName;
    @XmlElement(name="server-name", required=true)
	private String serverName;
    @XmlElement(name="priority", required=true)
    private Integer priority;
    @XmlElement(name="las-port", required=true)
    private Integer licenseAuthorizationServerPort;
    /**
     * Beans built in code start with DEFAULT_WEB_CONSOLE_PORT. A console-port element in the XML
     * replaces it.
     */
    @XmlElement(name="console-port", required=true)
    private Integer webConsolePort = CONSTANTS.DEFAULT_WEB_CONSOLE_PORT;
    
    
	/**
	 * Missing numbers read as -1, which every positivity check in this package treats as invalid.
	 */
	private static Integer nonull(Integer in) {
		if (in == null) {
			return -1;
		}
		return in;
	}

	
	/**
	 * Missing strings read as empty, so a null name and an empty one look the same to the getters,
	 * equals and hashCode.
	 */
	private static String nonull(String in) {
		if (in == null) {
			return "";
		}
		return in;
	}
    
    
    @Override
    public MasterControlServerBean clone() {
    	try {
			return (MasterControlServerBean) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
    }
    
    
	@Override
	public int compareTo(MasterControlServerBean other) {
		if (getPriority() < other.getPriority()) {
			return -1;
		} else if (getPriority() > other.getPriority()) {
			return 1;
		}
		return 0;
	}


	public String getHostName() {
		return nonull(hostName);
	}
    
    
    public int getLicenseAuthorizationServerPort() {
		return nonull(licenseAuthorizationServerPort);
	}

	
    public int getPriority() {
		return nonull(priority);
	}
    
    
	public String getServerName() {
		return nonull(serverName);
	}
    
    
    public int getWebConsolePort() {
		return nonull(webConsolePort);
	}
    
    
    /**
     * Reads the raw host name field, and a missing console port reads as -1, so either gap makes
     * this false.
     */
    public boolean hasValidHostNameWebPort() {
    	if (getWebConsolePort() > 0 && StringUtils.isNotBlank(hostName)) {
    		return true;
    	}
    	return false;
    }
    
    
    /**
     * Checks each value on its own; uniqueness across servers is left to the properties class's
     * validate.
     */
    public boolean isComplete() {
    	if (getPriority() > 0 
    			&& StringUtils.isNotBlank(hostName) 
    			&& getLicenseAuthorizationServerPort() > 0 
    			&& getWebConsolePort() > 0 
    			&& StringUtils.isNotBlank(serverName)) {
    		return true;
    	}
    	return false;
    }


	/**
	 * A null argument is stored as an empty string.
	 */
	public void setHostName(String hostName) {
		this.hostName = nonull(hostName);
	}

	
    public void setLicenseAuthorizationServerPort(int port) {
		this.licenseAuthorizationServerPort = port;
	}

	
	public void setPriority(int priority) {
		this.priority = priority;
	}

	
	public void setServerName(String serverName) {
		this.serverName = nonull(serverName);
	}

	
	public void setWebConsolePort(int port) {
		this.webConsolePort = port;
	}
	

	/**
	 * Compares ignoring case; a null argument makes Validate throw IllegalArgumentException rather
	 * than return false.
	 */
	public static boolean compareNames(String name1, String name2) {
		Validate.notNull(name1);
		Validate.notNull(name2);
		if (name1.compareToIgnoreCase(name2) == 0) {
			return true;
		}
		return false;
	}
	
	
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof MasterControlServerBean)) {
			return false;
		}
		MasterControlServerBean other = (MasterControlServerBean) o;
		if (!other.canEqual(this)) {
			return false;
		}
		String hostName = getHostName();
		String otherHostName = other.getHostName();
		if (hostName == null ? otherHostName != null : !hostName.equals(otherHostName)) {
			return false;
		}
		String serverName = getServerName();
		String otherServerName = other.getServerName();
		if (serverName == null ? otherServerName != null : !serverName.equals(otherServerName)) {
			return false;
		}
		if (getPriority() != other.getPriority()) {
			return false;
		}
		if (getLicenseAuthorizationServerPort() != other.getLicenseAuthorizationServerPort()) {
			return false;
		}
		if (getWebConsolePort() != other.getWebConsolePort()) {
			return false;
		}
		return true;
	}

	
	protected boolean canEqual(Object other) {
		return other instanceof MasterControlServerBean;
	}

	
	@Override
	public int hashCode() {
		int result = 1;
		String hostName = getHostName();
		result = result * 59 + (hostName == null ? 0 : hostName.hashCode());
		String serverName = getServerName();
		result = result * 59 + (serverName == null ? 0 : serverName.hashCode());
		result = result * 59 + getPriority();
		result = result * 59 + getLicenseAuthorizationServerPort();
		result = result * 59 + getWebConsolePort();
		return result;
	}

	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("MasterControlServerBean(");
		sb.append("hostName=").append(getHostName()).append(", ");
		sb.append("serverName=").append(getServerName()).append(", ");
		sb.append("priority=").append(getPriority()).append(", ");
		sb.append("licenseAuthorizationServerPort=").append(getLicenseAuthorizationServerPort()).append(", ");
		sb.append("webConsolePort=").append(getWebConsolePort()).append(")");
		return sb.toString();
	}
}
