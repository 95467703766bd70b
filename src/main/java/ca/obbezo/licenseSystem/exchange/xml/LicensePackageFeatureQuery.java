package ca.obbezo.licenseSystem.exchange.xml;

import ca.obbezo.licenseSystem.Feature;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A query for license package features.
 *
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class LicensePackageFeatureQuery {

    /**
     * Every criterion is optional, and a null field means it is not set. JAXB reads and writes
     * these fields directly, and the setters store what they are given without copying.
     */
    private Feature feature;
    
    private String accessParameter;
    
    /**
     * A Long rather than a long, so an unset ID can be told apart from zero.
     */
    private Long accessId;

    /**
     * Returns the access ID to query, or null if not set.
     */
    public Long getAccessId() {
        return accessId;
    }

    /**
     * Returns the access parameter to query, or null if not set.
     */
    public String getAccessParameter() {
        return accessParameter;
    }

    /**
     * Returns the feature to filter license package features on.
     */
    public Feature getFeature() {
        return feature;
    }

    /**
     * Sets the access ID to query.
     *  
     * @param accessId
     */
    public void setAccessId(final Long accessId) {
        this.accessId = accessId;
    }
    
    /**
     * Sets the access parameter to query.
     *  
     * @param accessParameter
     */
    public void setAccessParameter(final String accessParameter) {
        this.accessParameter = accessParameter;
    }

    /**
     * Sets the feature to filter license package features on.
     * 
     * @param feature
     */
    public void setFeature(final Feature feature) {
        this.feature = feature;
    }
    
}
