/*
 * Holds the criteria of a query for access grants (a feature, an instance id and a license package
 * id), bound to XML through its fields.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import ca.obbezo.licenseSystem.Feature;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class AccessGrantQuery {
	private Feature feature;
	/**
	 * This is a boxed Long, unlike the primitive long in AccessGrant, so it can be left null when
	 * no instance id is given.
	 */
	private Long featureInstanceId;
	private String licensePackageId;

	public Feature getFeature() {
		return feature;
	}

	public Long getFeatureInstanceId() {
		return featureInstanceId;
	}

	public void setFeature(Feature feature) {
		this.feature = feature;
	}

	public void setFeatureInstanceId(Long featureInstanceId) {
		this.featureInstanceId = featureInstanceId;
	}

	public String getLicensePackageId() {
		return licensePackageId;
	}

	public void setLicensePackageId(
			String licensePackageId
	) {
		this.licensePackageId = licensePackageId;
	}
}
