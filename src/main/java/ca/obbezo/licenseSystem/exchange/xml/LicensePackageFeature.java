/*
 * Wraps a Feature so it can be written to and read from XML through JAXB field access, adding the
 * package and instance identifiers, an optional instance limit, two parameters, three dates and
 * four constraint lists. getFeatureId, getName and getDescription all delegate to the wrapped
 * feature. Constraints are kept as arrays so JAXB can bind them inside wrapper elements. The add
 * methods rebuild each array through a HashSet, which drops duplicates, and the getters return
 * immutable set copies. Only the feature, instance ID and package ID take part in equals and
 * hashCode, so values that differ only in dates, parameters or constraints compare equal.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import ca.obbezo.licenseSystem.Feature;
import ca.obbezo.licenseSystem.IFeature;

import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

import org.apache.commons.lang.Validate;

/**
 * Represents a license package feature that can be exchanged via XML.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class LicensePackageFeature implements IFeature {

    /**
     * Set once, from Feature.copy in the public constructor. getFeature hands out this same
     * reference.
     */
    private final Feature feature;
    
    /**
     * A primitive, so it reads 0 until set. It is part of equals and hashCode.
     */
    private long featureInstanceId;

    /**
     * Part of equals and hashCode, together with feature and featureInstanceId.
     */
    private String licensePackageId;
    
    /**
     * Boxed so that "no limit set" can be held as null, which JAXB leaves out of the XML.
     */
    private Long maxInstances;
    
    /**
     * These two parameters and the three dates below are left out of equals and hashCode.
     */
    private String featureParameter;
    private String featureInstanceParameter;
    
    /**
     * The Calendar setters and getters pass references through without cloning, so changing a
     * returned Calendar changes this object.
     */
    private Calendar startDate;
    private Calendar expiryDate;
    private Calendar maintenanceDate;
    
    /**
     * Each constraint array starts empty, so the add methods and getters have an array to work on
     * for a newly built instance.
     */
    @XmlElementWrapper(name="accessIdConstraints")
    @XmlElement(name="accessIdConstraint")
    private Long[] accessIdConstraints = new Long[0];
    
    @XmlElementWrapper(name="accessParameterConstraints")
    @XmlElement(name="accessParameterConstraint")
    private String[] accessParameterConstraints = new String[0];

    @XmlElementWrapper(name="computerNameConstraints")
    @XmlElement(name="computerNameConstraint")
    private String[] computerNameConstraints = new String[0];

    @XmlElementWrapper(name="userNameConstraints")
    @XmlElement(name="userNameConstraint")
    private String[] userNameConstraints = new String[0];
    
    
    
    /**
     * Gives JAXB the no-argument constructor it needs. feature stays null here, so the delegating
     * getters throw NullPointerException if called before the field is filled.
     */
    LicensePackageFeature() {
        feature = null;
    }

    /**
     * The stored value comes from Feature.copy, not the argument itself.
     */
    public LicensePackageFeature(final IFeature feature) {
        this.feature = Feature.copy(feature);
    }

    /**
     * Copies the array into a HashSet, adds the boxed value and writes the set back. Adding 5 to
     * {5} leaves one element, and the new array follows hash order rather than insertion order.
     */
    public void addAccessIdConstraint(final long accessIdConstraint) {
        final Set<Long> set = new HashSet<Long>(Arrays.asList(accessIdConstraints));
        set.add(accessIdConstraint);
        accessIdConstraints = set.toArray(new Long[0]);
    }

    /**
     * Uses the same set round trip as addAccessIdConstraint, so duplicate strings are dropped and
     * the array order is not kept.
     */
    public void addAccessParameterConstraint(final String accessParameterConstraint) {
        final Set<String> set = new HashSet<String>(Arrays.asList(accessParameterConstraints));
        set.add(accessParameterConstraint);
        accessParameterConstraints = set.toArray(new String[0]);
    }
    
    /**
     * Deduplicates through a HashSet in the same way, so the same computer name stored twice is
     * kept once.
     */
    public void addComputerNameConstraint(final String computerNameConstraint) {
        final Set<String> set = new HashSet<String>(Arrays.asList(computerNameConstraints));
        set.add(computerNameConstraint);
        computerNameConstraints = set.toArray(new String[0]);
    }
    
    /**
     * Deduplicates through a HashSet in the same way as the other add methods.
     */
    public void addUserNameConstraint(final String userNameConstraint) {
        final Set<String> set = new HashSet<String>(Arrays.asList(userNameConstraints));
        set.add(userNameConstraint);
        userNameConstraints = set.toArray(new String[0]);
    }
    
    /**
     * Exact class match is required, so a subclass instance never equals this class. The compared
     * fields match those hashed in hashCode, which keeps the two consistent for hash-based
     * collections.
     */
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
        final LicensePackageFeature other = (LicensePackageFeature) obj;
        if (feature == null) {
            if (other.feature != null) {
                return false;
            }
        } else if (!feature.equals(other.feature)) {
            return false;
        }
        if (featureInstanceId != other.featureInstanceId) {
            return false;
        }
        if (licensePackageId == null) {
            if (other.licensePackageId != null) {
                return false;
            }
        } else if (!licensePackageId.equals(other.licensePackageId)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the unmodifiable set of access ID constraints of this feature.
     */
    public Set<Long> getAccessIdConstraints() {
        // Builds a new HashSet and an immutable copy on every call, so changes to the result
        // cannot reach the array.
        return ImmutableSet.copyOf(new HashSet<Long>(Arrays.asList(accessIdConstraints)));
    }

    /**
     * Returns the unmodifiable set of access parameter constraints of this feature.
     */
    public Set<String> getAccessParameterConstraints() {
        return ImmutableSet.copyOf(new HashSet<String>(Arrays.asList(accessParameterConstraints)));
    }

    /**
     * Returns the unmodifiable set of computer name constraints of this feature.
     */
    public Set<String> getComputerNameConstraints() {
        return ImmutableSet.copyOf(new HashSet<String>(Arrays.asList(computerNameConstraints)));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {
        // Delegates to the wrapped feature, so it throws NullPointerException when feature is
        // null.
        return feature.getDescription();
    }

    public Calendar getExpiryDate() {
        return expiryDate;
    }

    /**
     * Returns the internal reference, not a copy.
     */
    public Feature getFeature() {
        return feature;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFeatureId() {
        // Delegates to the wrapped feature, like getName and getDescription.
        return feature.getFeatureId();
    }

    /**
     * Returns the specific feature instance ID. 
     */
    public long getFeatureInstanceId() {
        return featureInstanceId;
    }
    
    /**
     * Returns the feature instance parameter.
     */
    public String getFeatureInstanceParameter() {
        return featureInstanceParameter;
    }
    
    /**
     * Returns the feature parameter.
     */
    public String getFeatureParameter() {
        return featureParameter;
    }

    public String getLicensePackageId() {
        return licensePackageId;
    }

    /**
     * Returns the maximum number of instances of this feature, or null if not set.
     */
    public Long getMaxInstances() {
        return maxInstances;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return feature.getName();
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getMaintenanceDate() {
        return maintenanceDate;
    }
    
    /**
     * Uses the same fresh immutable copy as the other constraint getters.
     */
    public Set<String> getUserNameConstraints() {
        return ImmutableSet.copyOf(new HashSet<String>(Arrays.asList(userNameConstraints)));
    }

    @Override
    public int hashCode() {
        // Combines the three fields used in equals with the usual multiply-by-31 scheme.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((feature == null) ? 0 : feature.hashCode());
        // Folds the high 32 bits into the low 32. For featureInstanceId 2^32+1 that gives (2^32+1)
        // ^ 1 = 2^32, which casts to int 0.
        result = prime * result + (int) (featureInstanceId ^ (featureInstanceId >>> 32));
        result = prime * result + ((licensePackageId == null) ? 0 : licensePackageId.hashCode());
        return result;
    }

    /**
     * Sets the access ID constraints of this feature.
     * 
     * @param accessIdConstraints
     */
    public void setAccessIdConstraints(final Set<Long> accessIdConstraints) {
        // Validate.notNull rejects null with IllegalArgumentException. The array is replaced
        // rather than merged and follows the set's iteration order.
        Validate.notNull(accessIdConstraints);
        this.accessIdConstraints = accessIdConstraints.toArray(new Long[accessIdConstraints.size()]);
    }

    /**
     * Sets the access parameter constraints of this feature.
     * 
     * @param accessParameterConstraints
     */
    public void setAccessParameterConstraints(final Set<String> accessParameterConstraints) {
        Validate.notNull(accessParameterConstraints);
        // Replaces the whole array, so earlier entries added one at a time are discarded.
        this.accessParameterConstraints = accessParameterConstraints.toArray(new String[accessParameterConstraints.size()]);
    }
    
    /**
     * Sets the computer name constraints of this feature.
     * 
     * @param computerNameConstraints
     */
    public void setComputerNameConstraints(final Set<String> computerNameConstraints) {
        Validate.notNull(computerNameConstraints);
        // Replaces the whole array after a null check, like the other constraint setters.
        this.computerNameConstraints = computerNameConstraints.toArray(new String[computerNameConstraints.size()]);
    }

    /**
     * Stores the given reference. null is accepted and means no expiry date is held.
     */
    public void setExpiryDate(Calendar expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Sets the specific feature instance ID. 
     * 
     * @param featureInstanceId
     */
    public void setFeatureInstanceId(long featureInstanceId) {
        this.featureInstanceId = featureInstanceId;
    }
    
    /**
     * Sets the feature instance parameter.
     * 
     * @param featureInstanceParameter
     */
    public void setFeatureInstanceParameter(String featureInstanceParameter) {
        this.featureInstanceParameter = featureInstanceParameter;
    }
    
    /**
     * Sets the feature parameter.
     * 
     * @param featureParameter
     */
    public void setFeatureParameter(String featureParameter) {
        this.featureParameter = featureParameter;
    }

    /**
     * Changing this after the object is placed in a HashSet changes its hashCode, so the set can
     * no longer find it.
     */
    public void setLicensePackageId(String licensePackageId) {
        this.licensePackageId = licensePackageId;
    }

    /**
     * Passing null returns the field to "not set".
     */
    public void setMaxInstances(final Long maxInstances) {
        this.maxInstances = maxInstances;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }
    
    /**
     * Sets the user name constraints of this feature.
     * 
     * @param userNameConstraints
     */
    public void setUserNameConstraints(final Set<String> userNameConstraints) {
        Validate.notNull(userNameConstraints);
        // Replaces the whole array after a null check, like the other constraint setters.
        this.userNameConstraints = userNameConstraints.toArray(new String[userNameConstraints.size()]);
    }
    
    public void setMaintenanceDate(Calendar maintenanceDate) {
        this.maintenanceDate = maintenanceDate;
    }

    @Override
    public String toString() {
        // Goes through the constraint getters, so each call builds four new immutable sets. A null
        // feature prints as "null" rather than failing.
        return "LicensePackageFeature(feature=" + getFeature() +
                ", featureInstanceId=" + getFeatureInstanceId() +
                ", licensePackageId=" + getLicensePackageId() +
                ", maxInstances=" + getMaxInstances() +
                ", featureParameter=" + getFeatureParameter() +
                ", featureInstanceParameter=" + getFeatureInstanceParameter() +
                ", startDate=" + getStartDate() +
                ", expiryDate=" + getExpiryDate() +
                ", maintenanceDate=" + getMaintenanceDate() +
                ", accessIdConstraints=" + getAccessIdConstraints() + 
                ", accessParameterConstraints=" + getAccessParameterConstraints() +
                ", computerNameConstraints=" + getComputerNameConstraints() +
                ", userNameConstraints=" + getUserNameConstraints() +
                ")";
    }

}
