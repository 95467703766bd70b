/*
 * Holds a query's result as an array of LicensePackageFeature for JAXB, inside a
 * licensePackageFeatures wrapper element. add deduplicates through a HashSet, which relies on
 * LicensePackageFeature.equals over feature, instance ID and package ID. The getter returns an
 * immutable set copy.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.Validate;

/**
 * Represents the set of license package features returned by a query.
 * The order of the features is not defined.
 *
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class LicensePackageFeatureQueryResult {

    @XmlElementWrapper(name="licensePackageFeatures")
    @XmlElement(name="licensePackageFeature")
    private LicensePackageFeature[] licensePackageFeatures = new LicensePackageFeature[0];

    /**
     * Null is rejected. If an equal feature is already present, HashSet.add keeps the existing one
     * and ignores the new one, even if its dates or constraints differ.
     */
    public void add(final LicensePackageFeature licensePackageFeature) {
        Validate.notNull(licensePackageFeature);
        final Set<LicensePackageFeature> licensePackageFeatureSet = 
            new HashSet<LicensePackageFeature>(Arrays.asList(licensePackageFeatures));
        licensePackageFeatureSet.add(licensePackageFeature);
        licensePackageFeatures = 
            licensePackageFeatureSet.toArray(new LicensePackageFeature[licensePackageFeatureSet.size()]);
    }

    /**
     * Builds the set anew on each call, so equal entries stored through the setter collapse to one
     * here.
     */
    public Collection<LicensePackageFeature> getLicensePackageFeatures() {
        return ImmutableSet.copyOf(new HashSet<LicensePackageFeature>(Arrays.asList(licensePackageFeatures)));
    }
    
    /**
     * Replaces the array with the collection's elements as they are, without deduplicating them at
     * this point.
     */
    public void setLicensePackageFeatures(Collection<LicensePackageFeature> licensePackageFeatures) {
        Validate.notNull(licensePackageFeatures);
        this.licensePackageFeatures = licensePackageFeatures.toArray(new LicensePackageFeature[licensePackageFeatures.size()]);
    }

}
