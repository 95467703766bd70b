/*
 * Records a requested feature that was refused, holding the feature, the denial reason and the
 * original request identifier in public final fields that JAXB maps directly. The main constructor
 * takes both the feature and the request identifier from a RequestedFeature, so a denial carries
 * the same identifier as the request it answers. Equality and hashing ignore the denial reason.
 * The name, description and identifier getters read through the feature and throw
 * NullPointerException when it is null.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import ca.obbezo.licenseSystem.Feature;
import ca.obbezo.licenseSystem.IFeature;
import ca.obbezo.licenseSystem.exchange.DenialReasonCode;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(value = XmlAccessType.FIELD)
public class DeniedFeature implements IFeature {

	public final DenialReasonCode denialReasonCode;
	public final Feature feature;
	public final String requestId;

	/**
	 * JAXB needs a no-argument constructor to create instances; this one leaves all three fields
	 * null.
	 */
	public DeniedFeature() {
		feature = null;
		denialReasonCode = null;
		requestId = null;
	}

	public DeniedFeature(final RequestedFeature requestedFeature,
			final DenialReasonCode denialReasonCode) {
		super();

		// A null requestedFeature throws NullPointerException here, before any field is set; the
		// stored feature is whatever Feature.copy returns.
		feature = Feature.copy(requestedFeature.getFeature());
		this.denialReasonCode = denialReasonCode;

		this.requestId = requestedFeature.getRequestId(); 
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final DeniedFeature other = (DeniedFeature) obj;
		if (feature == null) {
			if (other.feature != null) {
				return false;
			}
		} else if (!feature.equals(other.feature)) {
			return false;
		}
		if (requestId == null) {
			if (other.requestId != null) {
				return false;
			}
		} else if (!requestId.equals(other.requestId)) {
			return false;
		}
		return true;
	}

	public DenialReasonCode getDenialReasonCode() {
		return denialReasonCode;
	}

	@Override
	public String getDescription() {
		return feature.getDescription();
	}

	public Feature getFeature() {
		return feature;
	}

	@Override
	public String getFeatureId() {
		return feature.getFeatureId();
	}

	@Override
	public String getName() {
		return feature.getName();
	}

	public String getRequestId() {
		return requestId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((feature == null) ? 0 : feature.hashCode());
		result = prime * result
				+ ((requestId == null) ? 0 : requestId.hashCode());
		return result;
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("DeniedFeature");
		sb.append("(denialReasonCode=").append(getDenialReasonCode());
		sb.append(", feature=").append(getFeature());
		sb.append(", requestId=").append(getRequestId());
		sb.append(")");
		return sb.toString();
	}
	
}
