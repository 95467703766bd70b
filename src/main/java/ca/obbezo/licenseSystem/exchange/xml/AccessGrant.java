package ca.obbezo.licenseSystem.exchange.xml;

import ca.obbezo.licenseSystem.Feature;

import java.io.Serializable;
import java.util.Calendar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Field access binds the fields directly, so the getters and setters add no XML elements, and
 * renaming a field renames its element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class AccessGrant
implements Serializable {
	/**
	 * Fixed at 1, so serialized grants stay readable only while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Feature feature;
	private String licencePackageId;
	private long featureInstanceId;
	private String sessionId;
	private String userName;
	private String computerName;
	private Calendar lastUpdate;
	private int noResponseCount;
	private String requestId;

	/**
	 * @return the computerName
	 */
	public String getComputerName() {
		return computerName;
	}

	/**
	 * @return the feature
	 */
	public Feature getFeature() {
		return feature;
	}

	/**
	 * @return the featureInstanceId
	 */
	public long getFeatureInstanceId() {
		return featureInstanceId;
	}

	/**
	 * @return the last ping time
	 */
	public Calendar getLastUpdate() {
		// Returns the stored Calendar itself, so a caller who changes it changes this grant.
		return lastUpdate;
	}

	public String getLicencePackageId() {
		return licencePackageId;
	}

	// alternate spelling
	public String getLicensePackageId() {
		return licencePackageId;
	}

	/**
	 * @return the noResponseCount
	 */
	public int getNoResponseCount() {
		return noResponseCount;
	}

	/**
	 * @return the request id
	 */
	public String getRequestId() {
		return requestId;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param computerName
	 *            the computerName to set
	 */
	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	/**
	 * @param feature
	 *            the feature to set
	 */
	public void setFeature(Feature feature) {
		this.feature = feature;
	}

	/**
	 * @param featureInstanceId
	 *            the featureInstanceId to set
	 */
	public void setFeatureInstanceId(long featureInstanceId) {
		this.featureInstanceId = featureInstanceId;
	}

	/**
	 * @param lastUpdate
	 *            the last ping time to set
	 */
	public void setLastUpdate(Calendar lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setLicencePackageId(String licencePackageId) {
		this.licencePackageId = licencePackageId;
	}

	/**
	 * @param noResponseCount
	 *            the noResponseCount to set
	 */
	public void setNoResponseCount(int noResponseCount) {
		this.noResponseCount = noResponseCount;
	}

	/**
	 * @param requestId
	 *            the request id to set
	 */
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * @param sessionId
	 *            the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * There is no equals or hashCode override, so two grants are equal only when they are the same
	 * instance. Collections of grants rely on this.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("AccessGrant(");
		sb.append("feature=").append(getFeature());
		sb.append(", licencePackageId=").append(getLicencePackageId());
		sb.append(", featureInstanceId=").append(getFeatureInstanceId());
		sb.append(", sessionId=").append(getSessionId());
		sb.append(", userName=").append(getUserName());
		sb.append(", computerName=").append(getComputerName());
		sb.append(", lastUpdate=").append(getLastUpdate());
		sb.append(", noResponseCount=").append(getNoResponseCount());
		sb.append(", requestId=").append(getRequestId());
		sb.append(")");
		return sb.toString();
	}
}
