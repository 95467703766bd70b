/*
 * Describes a license package for XML exchange: identifiers, description, purchase, maintenance
 * and expiry dates, and four lists of access constraints. JAXB maps the fields directly, and each
 * constraint list is a plain array wrapped in an outer element with one inner element per entry.
 * Callers pass constraints in and read them out as sets: the setters turn a set into an array, and
 * the getters turn the array back into a new immutable set. Equality and hashing cover every field
 * and compare the arrays entry by entry in stored order.
 */
package ca.obbezo.licenseSystem.exchange.xml;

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
public class LicensePackageDetails {

   private Calendar haspExpiryDate;

   private Long haspId;

   /**
    * Each array starts empty rather than null, so the getters have an array to read before any
    * setter or unmarshalling has run. This one is written as an accessIdConstraints element
    * holding one accessIdConstraint element per entry; the other three arrays follow the same
    * pattern with their own names.
    */
   @XmlElementWrapper(name="accessIdConstraints")
   @XmlElement(name="accessIdConstraint")
   private Long[] accessIdConstraints = new Long[0];

   @XmlElementWrapper(name="accessParametersConstraints")
   @XmlElement(name="accessParametersConstraint")
   private String[] accessParametersConstraints = new String[0];

   @XmlElementWrapper(name="computerNameConstraints")
   @XmlElement(name="computerNameConstraint")
   private String[] computerNameConstraints = new String[0];
 
   @XmlElementWrapper(name="userNameConstraints")
   @XmlElement(name="userNameConstraint")
   private String[] userNameConstraints = new String[0];

   private Calendar maintenanceDate;

   private String packageId;

   private Calendar purchaseDate;

   private String description;

   public String getDescription() {
      return description;
   }

   public Calendar getHaspExpiryDate() {
      return haspExpiryDate;
   }

   public Long getHaspId() {
      return haspId;
   }

   /**
    * Builds a HashSet from the array, which drops duplicates, then copies it into a Guava
    * ImmutableSet. Callers get an unmodifiable snapshot that later setter calls do not change, and
    * ImmutableSet.copyOf throws NullPointerException if the array holds a null entry. Example: an
    * array of 5, 5, 9 yields the set {5, 9}.
    */
   public Set<Long> getLicensePackageAccessIdConstraints() {
      return ImmutableSet.copyOf(new HashSet<Long>(Arrays.asList(accessIdConstraints)));
   }

   public Set<String> getLicensePackageAccessParameterConstraints() {
      return ImmutableSet.copyOf(new HashSet<String>(Arrays.asList(accessParametersConstraints)));
   }

   public Set<String> getLicensePackageComputerNameConstraints() {
      return ImmutableSet.copyOf(new HashSet<String>(Arrays.asList(computerNameConstraints)));
   }

   public Set<String> getLicensePackageUserNameConstraints() {
      return ImmutableSet.copyOf(new HashSet<String>(Arrays.asList(userNameConstraints)));
   }

   public Calendar getMaintenanceDate() {
      return maintenanceDate;
   }

   public String getPackageId() {
      return packageId;
   }

   public Calendar getPurchaseDate() {
      return purchaseDate;
   }

   /**
    * Validate.notNull throws IllegalArgumentException for a null set and leaves the old array in
    * place. Otherwise the set's iteration order becomes the array order, which equals and hashCode
    * later compare.
    */
   public void setAccessIdConstraints(final Set<Long> accessIdConstraints) {
      Validate.notNull(accessIdConstraints);
      this.accessIdConstraints = accessIdConstraints.toArray(new Long[accessIdConstraints.size()]);
   }

   /**
    * Fills the accessParametersConstraints field, with the same null check and set-to-array
    * conversion as the other constraint setters.
    */
   public void setAccessParameterConstraints(final Set<String> accessParameters) {
      Validate.notNull(accessParameters);
      this.accessParametersConstraints = accessParameters.toArray(new String[accessParameters.size()]);
   }

   public void setComputerNameConstraints(final Set<String> computerNameConstraints) {
      Validate.notNull(computerNameConstraints);
      this.computerNameConstraints = computerNameConstraints.toArray(new String[computerNameConstraints.size()]);
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public void setHaspExpiryDate(Calendar haspExpiryDate) {
      this.haspExpiryDate = haspExpiryDate;
   }

   public void setHaspId(Long haspId) {
      this.haspId = haspId;
   }

   public void setMaintenanceDate(Calendar maintenanceDate) {
      this.maintenanceDate = maintenanceDate;
   }

   /**
    * Stores the value in packageId, the field name JAXB uses as the element name.
    */
   public void setPackageId(String licensePackageId) {
      this.packageId = licensePackageId;
   }

   public void setPurchaseDate(Calendar purchaseDate) {
      this.purchaseDate = purchaseDate;
   }

   public void setUserNameConstraints(final Set<String> userNameConstraints) {
      Validate.notNull(userNameConstraints);
      this.userNameConstraints = userNameConstraints.toArray(new String[userNameConstraints.size()]);
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      }
      if (!(o instanceof LicensePackageDetails)) {
         return false;
      }
      final LicensePackageDetails other = (LicensePackageDetails) o;
      // Calling the other object's canEqual lets a subclass that overrides it decline equality
      // with a plain LicensePackageDetails, which keeps the relation symmetric.
      if (!other.canEqual(this)) {
         return false;
      }
      final Object this$haspExpiryDate = this.getHaspExpiryDate();
      final Object other$haspExpiryDate = other.getHaspExpiryDate();
      // Each object field matches when both values are null or equals agrees. For the Calendar
      // dates that is Calendar.equals, which also compares calendar settings such as time zone,
      // not only the instant.
      if (this$haspExpiryDate == null ? other$haspExpiryDate != null : !this$haspExpiryDate.equals(other$haspExpiryDate)) {
         return false;
      }
      final Object this$haspId = this.getHaspId();
      final Object other$haspId = other.getHaspId();
      if (this$haspId == null ? other$haspId != null : !this$haspId.equals(other$haspId)) {
         return false;
      }
      // The arrays are compared position by position, so the same constraints stored in a
      // different order make the objects unequal. For example, 1, 2 against 2, 1 returns false
      // here, even though the getters would return equal sets.
      if (!Arrays.deepEquals(this.accessIdConstraints, other.accessIdConstraints)) {
         return false;
      }
      if (!Arrays.deepEquals(this.accessParametersConstraints, other.accessParametersConstraints)) {
         return false;
      }
      if (!Arrays.deepEquals(this.computerNameConstraints, other.computerNameConstraints)) {
         return false;
      }
      if (!Arrays.deepEquals(this.userNameConstraints, other.userNameConstraints)) {
         return false;
      }
      final Object this$maintenanceDate = this.getMaintenanceDate();
      final Object other$maintenanceDate = other.getMaintenanceDate();
      if (this$maintenanceDate == null ? other$maintenanceDate != null : !this$maintenanceDate.equals(other$maintenanceDate)) {
         return false;
      }
      final Object this$licensePackageId = this.getPackageId();
      final Object other$licensePackageId = other.getPackageId();
      if (this$licensePackageId == null ? other$licensePackageId != null : !this$licensePackageId.equals(other$licensePackageId)) {
         return false;
      }
      final Object this$purchaseDate = this.getPurchaseDate();
      final Object other$purchaseDate = other.getPurchaseDate();
      if (this$purchaseDate == null ? other$purchaseDate != null : !this$purchaseDate.equals(other$purchaseDate)) {
         return false;
      }
      final Object this$description = this.getDescription();
      final Object other$description = other.getDescription();
      if (this$description == null ? other$description != null : !this$description.equals(other$description)) {
         return false;
      }
      return true;
   }

   protected boolean canEqual(Object other) {
      return other instanceof LicensePackageDetails;
   }

   @Override
   public int hashCode() {
      // Mixes in the same fields that equals compares, using prime 59 and starting from 1. A null
      // field adds 0, and an empty array adds 1 because Arrays.deepHashCode of an empty array is
      // 1. Example: with both leading fields null, the first two steps give 1 * 59 + 0 = 59 and 59
      // * 59 + 0 = 3481.
      final int PRIME = 59;
      int result = 1;
      final Object $haspExpiryDate = this.getHaspExpiryDate();
      result = result * PRIME + ($haspExpiryDate == null ? 0 : $haspExpiryDate.hashCode());
      final Object $haspId = this.getHaspId();
      result = result * PRIME + ($haspId == null ? 0 : $haspId.hashCode());
      result = result * PRIME + Arrays.deepHashCode(this.accessIdConstraints);
      result = result * PRIME + Arrays.deepHashCode(this.accessParametersConstraints);
      result = result * PRIME + Arrays.deepHashCode(this.computerNameConstraints);
      result = result * PRIME + Arrays.deepHashCode(this.userNameConstraints);
      final Object $maintenanceDate = this.getMaintenanceDate();
      result = result * PRIME + ($maintenanceDate == null ? 0 : $maintenanceDate.hashCode());
      final Object $licensePackageId = this.getPackageId();
      result = result * PRIME + ($licensePackageId == null ? 0 : $licensePackageId.hashCode());
      final Object $purchaseDate = this.getPurchaseDate();
      result = result * PRIME + ($purchaseDate == null ? 0 : $purchaseDate.hashCode());
      final Object $description = this.getDescription();
      result = result * PRIME + ($description == null ? 0 : $description.hashCode());
      return result;
   }

}
