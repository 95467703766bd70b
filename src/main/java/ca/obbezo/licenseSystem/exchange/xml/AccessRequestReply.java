package ca.obbezo.licenseSystem.exchange.xml;

import ca.obbezo.licenseSystem.Feature;
import ca.obbezo.licenseSystem.exchange.DenialReasonCode;
import ca.obbezo.licenseSystem.util.TimeUtil;

import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.Validate;

/**
 * Instances of this class represent Access Request Replies the LicenseServer
 * sends back to the clients.
 */

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class AccessRequestReply {

	/**
	 * A null rf throws NullPointerException from rf.getFeature() before the validation runs. A
	 * featureless rf throws IllegalArgumentException.
	 */
	public static DeniedFeature createDeniedFeature(RequestedFeature rf,
			DenialReasonCode reason) {
		Validate.notNull(rf.getFeature(), "feature is null");
		return new DeniedFeature(rf, reason);
	}

	@XmlElement(name = "sessionId")
	private String sessionId;

	@XmlElement(name = "nextExpectedPingTime")
	private Calendar nextExpectedPingTime;

	@XmlElement(name = "clientConfiguration")
	private ClientConfiguration clientConfiguration;

	@XmlElementWrapper(name = "authorizedFeatures")
	@XmlElement(name = "authorizedFeature")
	private AuthorizedFeature[] authorizedFeatures = new AuthorizedFeature[0];

	@XmlElementWrapper(name = "deniedFeatures")
	@XmlElement(name = "deniedFeature")
	private DeniedFeature[] deniedFeatures = new DeniedFeature[0];

	/** Amorphous extra string supplied by the license server if desired. */
	@XmlElement(name = "extra")
	private String extra;

	/**
	 * Add an authorizedFeature for each feature that has been requested and
	 * approved. If no authorized features are set, the client will be treated
	 * as denied, resulting in {@link #isAccessGranted()} returning false.
	 */
	public void addAuthorizedFeature(AuthorizedFeature authorizedFeature) {
		// Every authorized feature added here has a non-null feature, which isAuthorized relies
		// on.
		Validate.notNull(authorizedFeature);
		Validate.notNull(authorizedFeature.getFeature(), "feature is null");
		final Set<AuthorizedFeature> newSet = new HashSet<>(
				Arrays.asList(authorizedFeatures)
		);
		newSet.add(authorizedFeature);
		authorizedFeatures = newSet.toArray(new AuthorizedFeature[newSet.size()]);
	}

	/**
	 * Add a deniedFeature for each feature that has been denied.
	 */
	public void addDeniedFeature(RequestedFeature deniedRequestedFeature, DenialReasonCode denialReason) {
		// Merges into the existing denied features. Equal DeniedFeature values collapse and order
		// follows HashSet iteration.
		Validate.notNull(deniedRequestedFeature);
		Validate.notNull(denialReason);
		final Set<DeniedFeature> newSet = new HashSet<>(
				Arrays.asList(deniedFeatures)
		);
		newSet.add(createDeniedFeature(deniedRequestedFeature, denialReason));
		deniedFeatures = newSet.toArray(new DeniedFeature[newSet.size()]);
	}

	/** Replaces the denied features with the given ones, all denied for the same reason. */
	public void addDeniedFeatures(Set<RequestedFeature> deniedFeatures,
			DenialReasonCode denialReason
	) {
		Validate.notNull(deniedFeatures);
		Validate.notNull(denialReason);
		final Set<DeniedFeature> deniedFeatureSet = new HashSet<>();
		for (final RequestedFeature rf : deniedFeatures) {
			deniedFeatureSet.add(createDeniedFeature(rf, denialReason));
		}

		// An empty input set leaves no denied features, because earlier entries are discarded.
		this.deniedFeatures = deniedFeatureSet.toArray(new DeniedFeature[deniedFeatureSet.size()]);
	}

	/**
	 * After this, isAccessGranted returns false until another feature is added.
	 */
	public void clearAuthorizedFeatures() {
		authorizedFeatures = new AuthorizedFeature[0];
	}

	/**
	 * @return an unmodifiable set of authorized features.
	 */
	public Set<AuthorizedFeature> getAuthorizedFeatures() {
		final Set<AuthorizedFeature> result = new HashSet<>(
				Arrays.asList(authorizedFeatures)
		);
		return ImmutableSet.copyOf(result);
	}

	public ClientConfiguration getClientConfiguration() {
		return clientConfiguration;
	}

	/**
	 * @see {@link #getDeniedFeatures()} if you just want the features
	 * @return the (first) denial reason code, if any
	 */
	@Deprecated
	public DenialReasonCode getDenialReasonCode() {
		// "First" means array order, which after add follows HashSet iteration, not insertion.
		if (deniedFeatures.length == 0) {
			return null;
		}
		return deniedFeatures[0].getDenialReasonCode();
	}

	/**
	 * @see {@link #getDeniedFeatures()} if you want all of the features
	 * 
	 * @return the denied {@link Feature}, if any
	 */
	@Deprecated
	public Feature getDeniedFeature() {
		if (deniedFeatures.length == 0) {
			return null;
		}
		return deniedFeatures[0].getFeature();
	}

	/**
	 * @see {@link #getDeniedFeature()} if you just want the first feature
	 * @return an unmodifiable set of all the denied features
	 */
	public Set<DeniedFeature> getDeniedFeatures() {
		final Set<DeniedFeature> df = new HashSet<>(
				Arrays.asList(deniedFeatures)
		);
		return ImmutableSet.copyOf(df);
	}

	public String getExtra() {
		return extra;
	}

	public Calendar getNextExpectedPingTime() {
		// Goes through TimeUtil.cloneCalendar, as the setter does. Keep both sides the same if
		// that changes.
		return TimeUtil.cloneCalendar(nextExpectedPingTime);
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * If at least one authorizedFeature is set, access was granted.
	 * 
	 * @deprecated use {@link #isAuthorized(Feature)} to make it clear which
	 *             feature is used here
	 */
	@Deprecated
	public boolean isAccessGranted() {
		// Any single authorized feature counts, whichever feature was asked about.
		if (authorizedFeatures.length > 0) {
			return true;
		}
		return false;
	}

	/**
	 * @param feature
	 * @return Whether the given {@link Feature} was authorized
	 */
	public boolean isAuthorized(Feature feature) {
		for (final AuthorizedFeature af : authorizedFeatures) {
			// A null argument gives false, since equals(null) is false.
			if (af.getFeature().equals(feature)) {
				return true;
			}
		}
		return false;
	}

	public void setClientConfiguration(ClientConfiguration clientConfiguration) {
		this.clientConfiguration = clientConfiguration;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setNextExpectedPingTime(Calendar nextExpectedPingTime) {
		this.nextExpectedPingTime = TimeUtil.cloneCalendar(nextExpectedPingTime);
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("AccessRequestReply(");
		sb.append("sessionId=").append(getSessionId());
		sb.append(", nextExpectedPingTime=").append(getNextExpectedPingTime());
		sb.append(", clientConfiguration=").append(getClientConfiguration());
		sb.append(", authorizedFeatures=").append(getAuthorizedFeatures());
		sb.append(", deniedFeatures=").append(getDeniedFeatures());
		sb.append(", extra=").append(getExtra());
		sb.append(")");
		return sb.toString();
	}
}
