package ca.obbezo.licenseSystem.exchange.xml;

import ca.obbezo.licenseSystem.Feature;
import ca.obbezo.licenseSystem.IFeature;

import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Getter;
import lombok.experimental.Delegate;

import org.apache.commons.lang.Validate;

/**
 * Represents a feature that is requested by the client to be granted for use
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class RequestedFeature implements IFeature {

    /**
     * Every instance made with the no-argument constructor draws its ID from this shared
     * generator. The field is static and not volatile.
     */
    private static RequestId REQUESTID = new UuidRequestId();

    /**
     * Sets the request ID system
     * @param requestId the system, null to set to the main UUID implementation
     */
    public static void setRequestId(final RequestId requestId) {
        // Passing null restores the UUID generator instead of leaving no generator.
        REQUESTID =(requestId == null)? new UuidRequestId(): requestId;
    }

    /**
     * System to create request ID
     */
    public interface RequestId {

        /**
         * Implementors must provide a string representing a universally unique request ID 
         * @return the request ID as a string
         */
        public String create();

    }
    /**
     * Default system using Java UUID to produce an unique identifier for each request
     */
    static final class UuidRequestId implements RequestId {
        @Override
        public final String create() {
            return UUID.randomUUID().toString();
        }
    }

    @Getter
    private final String requestId;

    @Getter
    @Delegate(types = IFeature.class)
    private Feature feature;

    @XmlElementWrapper(name="accessIds")
    @XmlElement(name="accessId")
    private Long[] accessIds = new Long[]{};

    @XmlElementWrapper(name="accessParameters")
    @XmlElement(name="accessParameter")
    private String[] accessParameters = new String[]{};

    /**
     * Default constructor that uses the RequestId system (if set) or the main UUID implementation
     */
    public RequestedFeature() {
        this.requestId = RequestedFeature.REQUESTID.create();
    }

    /**
     * Constructor for specified request ID
     * @param requestId the request ID
     */
    public RequestedFeature(final String requestId) {
        // The ID is not checked here. A null ID is kept, and equals and hashCode accept it.
        this.requestId = requestId;
    }

    /**
     * Rebuilding through a HashSet drops a repeated ID. The order of the array afterwards is
     * unspecified.
     */
    public void addAccessId(final long id) {
        final Set<Long> set = new HashSet<Long>( Arrays.asList( accessIds ) );
        set.add( id );
        accessIds = set.toArray( new Long[set.size()] );
    }

    public void addAccessParameter(final String param) {
        // Null is rejected so that the set and the array never hold a null parameter.
        Validate.notNull( param );
        final Set<String> set = new HashSet<String>(Arrays.asList(accessParameters));
        set.add(param);
        this.accessParameters = set.toArray(new String[set.size()]);
    }

    /**
     * Only feature and requestId count here. Two requests that differ only in access IDs or
     * parameters are equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) { return true; }
        if (obj == null) { return false; }
        if (getClass() != obj.getClass()) { return false; }
        RequestedFeature other = (RequestedFeature) obj;
        if (feature == null) {
            if (other.feature != null) { return false; }
        } else if (!feature.equals(other.feature)) { return false; }
        if (requestId == null) {
            if (other.requestId != null) { return false; }
        } else if (!requestId.equals(other.requestId)) { return false; }
        return true;
    }

    public Set<Long> getAccessIds() {
        // Returns a snapshot. Later adds do not show in it, and changing the returned set throws
        // UnsupportedOperationException.
        return ImmutableSet.copyOf(new HashSet( Arrays.asList( accessIds) ));
    }

    public Set<String> getAccessParameters() {
        return ImmutableSet.copyOf(new HashSet(Arrays.asList(accessParameters)));
    }

    /**
     * Uses the same two fields as equals, so equal objects get equal hash codes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((feature == null) ? 0 : feature.hashCode());
        result = prime * result + ((requestId == null) ? 0 : requestId.hashCode());
        return result;
    }

    public void setFeature(final IFeature feature) {
        this.feature = Feature.copy(feature);
    }

    @Override
    public String toString() {
        return "RequestedFeature(requestId=" + this.getRequestId() + ", feature=" + this.getFeature()
                + ", accessIds=" + this.getAccessIds() + ", accessParameters=" + this.getAccessParameters() + ")";
    }
}
