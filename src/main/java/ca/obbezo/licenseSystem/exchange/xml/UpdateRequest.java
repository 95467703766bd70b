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

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class UpdateRequest {

    /**
     * Request/Reply session identifier
     */
    @XmlElement(name = "sessionId", required = true)
    private String sessionId;

    /**
     * The client's time
     */
    @XmlElement(name = "clientTime", required = true)
    private Calendar clientTime;

    /**
     * The authorized features to be updated
     */
    @XmlElementWrapper(name = "authorizedFeatures")
    @XmlElement(name = "authorizedFeature")
    private AuthorizedFeature[] authorizedFeatures = new AuthorizedFeature[] {};

    /**
     * Adds a feature to the group of authorized features to be updated
     * @param feature authorized feature
     */
    public void addFeature(final AuthorizedFeature feature) {
        // Both the wrapper and its inner feature must be non-null. The array is then rebuilt
        // through a HashSet, so entries equal by AuthorizedFeature.equals collapse and the order
        // is not kept.
        Validate.notNull(feature);
        Validate.notNull(feature.getFeature(), "feature is null");
        final Set<AuthorizedFeature> set = new HashSet<AuthorizedFeature>(Arrays.asList(this.authorizedFeatures));
        set.add(feature);
        this.authorizedFeatures = set.toArray(new AuthorizedFeature[set.size()]);
    }

    /**
     * Gets the client's time
     * @return the calendar clone
     */
    public Calendar getClientTime() {
        return TimeUtil.cloneCalendar(clientTime);
    }

    /**
     * Provides a reference to the immutable set of authorized features for the request
     * @return the set
     */
    public Set<AuthorizedFeature> getFeatures() {
        // ImmutableSet.copyOf removes duplicates that may come from unmarshalled XML and keeps
        // first-seen order. It throws on a null element.
        return ImmutableSet.copyOf(authorizedFeatures);
    }

    /**
     * Gets the Session Id
     * @return the String representation
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Assigns a clone of the client time
     * @param clientTime the calendar to store as a clone
     */
    public void setClientTime(final Calendar clientTime) {
        this.clientTime = TimeUtil.cloneCalendar(clientTime);
    }

    /**
     * Sets the session id
     * @param sessionId the String representation
     */
    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        // Prints the raw array instead of getFeatures(), so duplicates read from XML show as
        // received.
        return "UpdateRequest(sessionId=" + this.getSessionId() + ", clientTime=" + this.getClientTime()
                + ", authorizedFeatures=" + Arrays.deepToString(this.authorizedFeatures) + ")";
    }

}
