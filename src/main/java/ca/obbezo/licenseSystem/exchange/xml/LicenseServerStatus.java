package ca.obbezo.licenseSystem.exchange.xml;

import ca.obbezo.licenseSystem.util.TimeUtil;

import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.Validate;

/**
 * Represents the status of a license server.
 *
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class LicenseServerStatus {
    
    /**
     * Element names are given explicitly and match the field names, so renaming a field does not
     * change the XML. This is how the element keeps the name isAuthorizing while the accessors are
     * isAuthorizing and setAuthorizing.
     */
    @XmlElement(name="activePackageId")
    private String activePackageId;
    
    /**
     * Long rather than long, so systemId and haspDeviceId can be null when not set.
     */
    @XmlElement(name="systemId")
    private Long systemId;
    
    @XmlElement(name="haspDeviceId")
    private Long haspDeviceId;
    
    /**
     * Primitive fields default to false or 0 when their element is absent from the XML.
     */
    @XmlElement(name="master")
    private boolean master;
    
    @XmlElement(name="serverVersion")
    private long serverVersion;

    @XmlElement(name="masterControlConfigured")
    private boolean masterControlConfigured;

    @XmlElement(name="serverName")
    private String serverName;
    
    @XmlElement(name="masterable")
    private boolean masterable;
    
    @XmlElement(name="hostName")
    private String hostName;
    
    /**
     * Starts empty so getAuthorizingHosts never sees a null array before the setter runs.
     */
    @XmlElementWrapper(name="authorizingHosts")
    @XmlElement(name="authorizingHost")
    private String[] authorizingHosts = new String[0];
    
    /**
     * The accessors clone this Calendar on the way in and out, so callers cannot change the stored
     * time. JAXB field access bypasses them.
     */
    @XmlElement(name="currentServerTime")
    private Calendar currentServerTime;
    
    @XmlElement(name="lastAccessGrantOrReleaseTime")
    private long lastAccessGrantOrReleaseTime;
    
    @XmlElement(name="isAuthorizing")
    private boolean isAuthorizing;
    
    private String serverVersionStr;

    /**
     * Returns the ID of the license package used by this server.
     * 
     * @return may be null
     */
    public String getActivePackageId() {
        return activePackageId;
    }

    public Collection<String> getAuthorizingHosts() {
        // Duplicates in the stored array collapse in the returned set, so its size can be less
        // than what was set. A null host makes ImmutableSet.copyOf throw.
        return ImmutableSet.copyOf(new HashSet<String>(Arrays.asList(authorizingHosts)));
    }

    public Long getSystemId() {
        return systemId;
    }

    public Long getHaspDeviceId() {
        return haspDeviceId;
    }

    /**
     * Returns the name of the server.
     */
    public String getServerName() {
        return serverName;
    }

    public long getServerVersion() {
        return serverVersion;
    }

    public String getServerVersionAsString() {
        return serverVersionStr;
    }

    public boolean isMaster() {
        return master;
    }

    /**
     * Returns whether the server can become master.
     */
    public boolean isMasterable() {
        return masterable;
    }

    /**
     * Returns whether the server has been configured to defer to a master.
     */
    public boolean isMasterControlConfigured() {
        return masterControlConfigured;
    }

    /**
     * Sets the ID of the license package used by this server.
     * 
     * @param activePackageId
     */
    public void setActivePackageId(final String activePackageId) {
        this.activePackageId = activePackageId;
    }

    public void setAuthorizingHosts(final Collection<String> authorizingHosts) {
        Validate.notNull(authorizingHosts);
        // Null throws IllegalArgumentException. The collection is copied into a new array and may
        // contain duplicates.
        this.authorizingHosts = authorizingHosts.toArray(new String[authorizingHosts.size()]);
    }

    public void setSystemId(final Long systemId) {
        this.systemId = systemId;
    }

    public void setHaspDeviceId(final Long haspDeviceId) {
        this.haspDeviceId = haspDeviceId;
    }

    public void setMaster(final boolean master) {
        this.master = master;
    }

    /**
     * Sets whether the server can become master.
     * 
     * @param masterable
     */
    public void setMasterable(final boolean masterable) {
        this.masterable = masterable;
    }

    /**
     * Sets whether the server has been configured to defer to a master.
     * 
     * @param masterControlConfigured
     */
    public void setMasterControlConfigured(final boolean masterControlConfigured) {
        this.masterControlConfigured = masterControlConfigured;
    }
    
    /**
     * Sets the name of the server.
     * 
     * @param serverName
     */
    public void setServerName(final String serverName) {
        this.serverName = serverName;
    }

    public void setServerVersion(final long serverVersion) {
        this.serverVersion = serverVersion;
    }

    public void setServerVersionStr(final String serverVersionStr) {
        this.serverVersionStr = serverVersionStr;
    }
    
    public String getHostName() {
        return hostName;
    }

    public void setHostName(final String hostName) {
        this.hostName = hostName;
    }

    /**
     * Returns a copy of the current server time.
     */
    public Calendar getCurrentServerTime() {
        // Each call returns a new clone, so changes to the returned Calendar are not seen here.
        return TimeUtil.cloneCalendar(currentServerTime);
    }

    /**
     * Sets a copy of the given time as the current server time.
     * 
     * @param currentServerTime
     */
    public void setCurrentServerTime(final Calendar currentServerTime) {
        this.currentServerTime = TimeUtil.cloneCalendar(currentServerTime);
    }

    /**
     * Returns the last time that access was granted or released.
     */
    public long getLastAccessGrantOrReleaseTime() {
        return lastAccessGrantOrReleaseTime;
    }

    /**
     * Sets the last time that access was granted or released.
     * 
     * @param lastAccessGrantOrReleaseTime
     */
    public void setLastAccessGrantOrReleaseTime(final long lastAccessGrantOrReleaseTime) {
        this.lastAccessGrantOrReleaseTime = lastAccessGrantOrReleaseTime;
    }
    
    public boolean isAuthorizing() {
        return isAuthorizing;
    }

    public void setAuthorizing(final boolean isAuthorizing) {
        this.isAuthorizing = isAuthorizing;
    }

    @Override
    public String toString() {
        // Reads serverVersionStr directly, since its getter is named getServerVersionAsString.
        // getCurrentServerTime and getAuthorizingHosts make copies on each call.
        return "LicenseServerStatus(activePackageId=" + getActivePackageId() +
                ", systemId=" + getSystemId() +
                ", haspDeviceId=" + getHaspDeviceId() +
                ", master=" + isMaster() +
                ", serverVersion=" + getServerVersion() +
                ", masterControlConfigured=" + isMasterControlConfigured() + 
                ", serverName=" + getServerName() +
                ", masterable=" + isMasterable() + 
                ", hostName=" + getHostName() +
                ", authorizingHosts=" + getAuthorizingHosts() +
                ", currentServerTime=" + getCurrentServerTime() +
                ", lastAccessGrantOrReleaseTime=" + getLastAccessGrantOrReleaseTime() +
                ", isAuthorizing=" + isAuthorizing() +
                ", serverVersionStr=" + serverVersionStr +
                ")";
    }

}
