/*
 * Records a feature whose authorization was withdrawn, with the request identifier and the denial
 * reason, in public final fields that JAXB maps directly. The name, description and feature
 * identifier getters pass through to the held feature. On an instance made by the no-argument
 * constructor the feature is null, so they throw NullPointerException. Equality and hashing use
 * only the feature and the request identifier; the denial reason takes no part.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import ca.obbezo.licenseSystem.Feature;
import ca.obbezo.licenseSystem.IFeature;
import ca.obbezo.licenseSystem.exchange.DenialReasonCode;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class DeAuthorizedFeature implements IFeature {

	public final DenialReasonCode denialReasonCode;
	public final Feature feature;
	public final String requestId;

	DeAuthorizedFeature() {
		feature = null;
		requestId = null;
		denialReasonCode = null;
	}

	public DeAuthorizedFeature(final IFeature feature, final String requestId,
			final DenialReasonCode denialReasonCode) {
		super();

		// Stores whatever Feature.copy returns for the given feature, so the field holds the
		// concrete Feature type whichever IFeature implementation is passed in.
		this.feature = Feature.copy(feature);
		this.requestId = requestId;
		this.denialReasonCode = denialReasonCode;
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
		final DeAuthorizedFeature other = (DeAuthorizedFeature) obj;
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

	public IFeature getFeature() {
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
		// Example: a null feature and a null identifier give 31 * (31 * 1 + 0) + 0 = 961.
		result = prime * result + ((feature == null) ? 0 : feature.hashCode());
		result = prime * result
				+ ((requestId == null) ? 0 : requestId.hashCode());
		return result;
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("DeAuthorizedFeature");
		sb.append("(denialReasonCode=").append(getDenialReasonCode());
		sb.append(", feature=").append(getFeature());
		sb.append(", requestId=").append(getRequestId());
		sb.append(")");
		return sb.toString();
	}
	
}
