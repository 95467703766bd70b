/*
 * Carries an authorized feature together with the identifier of the request it answers, on top of
 * the state the superclass holds. Equality and hashing extend the superclass versions with that
 * identifier, so two instances match only when the superclass agrees, the classes are identical
 * and the identifiers are both null or equal.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import ca.obbezo.licenseSystem.Feature;
import ca.obbezo.licenseSystem.IFeature;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class AuthorizedFeature extends LicensePackageFeature {
   
   private final String requestId;
   
   /**
    * JAXB needs a no-argument constructor to create instances while unmarshalling; this one leaves
    * the request identifier null.
    */
   AuthorizedFeature() {
      requestId = null;
   }
   
   public AuthorizedFeature(Feature feature) {
      super(feature);
      requestId = null;
   }
   
   public AuthorizedFeature(final IFeature feature, final String requestId) {
      super(feature);
      this.requestId = requestId;
   }
   
   @Override
   public boolean equals(final Object obj) {
      if (this == obj) {
         return true;
      }
      // The superclass comparison runs before the class check, so any object it rejects never
      // reaches the cast below.
      if (!super.equals(obj)) {
         return false;
      }
      if (getClass() != obj.getClass()) {
         return false;
      }
      AuthorizedFeature other = (AuthorizedFeature) obj;
      if (requestId == null) {
         if (other.requestId != null)
            return false;
      } else if (!requestId.equals(other.requestId))
         return false;
      return true;
   }

   public String getRequestId() {
      return requestId;
   }
   
   @Override
   public int hashCode() {
      final int prime = 31;
      int result = super.hashCode();
      // Example: a superclass hash of 7 with a null identifier gives 31 * 7 + 0 = 217.
      result = prime * result + ((requestId == null) ? 0 : requestId.hashCode());
      return result;
   }

   @Override
   public String toString() {
      final StringBuffer sb = new StringBuffer();
      sb.append("AuthorizedFeature");
      sb.append("(super=").append(super.toString());
      sb.append(", requestId=").append(getRequestId());
      sb.append(")");
      return sb.toString();
   }
   
   
}
