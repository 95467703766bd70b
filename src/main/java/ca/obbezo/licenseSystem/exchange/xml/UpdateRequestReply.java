package ca.obbezo.licenseSystem.exchange.xml;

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
 * Unlike UpdateRequest, none of these elements are marked required.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class UpdateRequestReply {

    /**
     * Request/Reply session identifier
     */
    @XmlElement(name = "sessionId")
    private String sessionId;

    /**
     * Provide a hint to the client for when the next update should be sent
     */
    @XmlElement(name = "nextExpectedPingTime")
    private Calendar nextExpectedPingTime;

    /**
     * The set of features which are not authorized for use
     */
    @XmlElementWrapper(name = "deAuthorizedFeatures")
    @XmlElement(name = "deAuthorizedFeature")
    private DeAuthorizedFeature[] deAuthorizedFeatures = new DeAuthorizedFeature[] {};

    /**
     * Add a feature to the de-authorized features for the request reply
     * @param deAuthorizedFeature the feature to de-authorize
     */
    public void addDeAuthorizedFeature(final DeAuthorizedFeature deAuthorizedFeature) {
        // A null entry, or one without a feature, is rejected before the rebuild. Going through a
        // HashSet collapses equal entries and does not keep the order.
        Validate.notNull(deAuthorizedFeature);
        Validate.notNull(deAuthorizedFeature.getFeature(), "feature is null");

        final Set<DeAuthorizedFeature> set = new HashSet<DeAuthorizedFeature>(Arrays.asList(deAuthorizedFeatures));
        set.add(deAuthorizedFeature);
        deAuthorizedFeatures = set.toArray(new DeAuthorizedFeature[set.size()]);
    }

    /**
     * Gets the count of de-authorized features in the request reply
     * @return the count
     */
    public int getDeAuthorizedFeatureCount() {
        // Counts array entries. An array filled by unmarshalling may hold duplicates, so this can
        // be larger than getDeAuthorizedFeatures().size().
        return deAuthorizedFeatures.length;
    }

    /**
     * Gets the set of feature which should be deauthorized
     * @return the immutable set
     */
    public Set<DeAuthorizedFeature> getDeAuthorizedFeatures() {
        // Returns a snapshot. Later calls to addDeAuthorizedFeature do not show in it.
        return ImmutableSet.copyOf(new HashSet(Arrays.asList(deAuthorizedFeatures)));
    }

    /**
     * Gets the string representation of the feature set: useful for logging. Will not contain each
     * access parameters
     * @return the string representation
     */
    public String getDeAuthorizedFeaturesAsString() {
        // Each entry adds a newline and a tab, then "name(featureId) reason=code rid=requestId".
        // An empty array gives an empty string.
        final StringBuffer sb = new StringBuffer();
        for (final DeAuthorizedFeature feature : deAuthorizedFeatures) {
            sb.append( String.format( "\n\t%s(%s) reason=%s rid=%s", feature.getName(), feature.getFeatureId(),
                    feature.getDenialReasonCode(), feature.getRequestId() ) );
        }
        return sb.toString();
    }

    /**
     * Provide a hint to the client for when the next expected update should be sent
     * 
     * @return a clone of the time
     */
    public Calendar getNextExpectedPingTime() {
        return TimeUtil.cloneCalendar( nextExpectedPingTime );
    }

    /**
     * Gets the Session Id
     * @return the String representation
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Sets the calendar as the next expected client update
     * @param nextExpectedPingTime the calendar to clone
     */
    public void setNextExpectedPingTime(final Calendar nextExpectedPingTime) {
        this.nextExpectedPingTime = TimeUtil.cloneCalendar(nextExpectedPingTime);
    }

    /**
     * Sets the session id
     * @param sessionId the String representation
     */
    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

}
