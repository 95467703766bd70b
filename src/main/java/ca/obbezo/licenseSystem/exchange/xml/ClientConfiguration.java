/*
 * Holds client-side retry settings for re-requests, which JAXB reads from and writes to XML
 * straight through the fields, each starting at one of the public defaults. The getters return the
 * stored values, except the retry interval getter, which lifts values below one to one. Equality,
 * hashing and toString work on all four raw fields, including the unclamped interval. So
 * configurations whose stored intervals are 0 and -5 differ, even though both report an interval
 * of 1.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class ClientConfiguration {

   public static final long DEFAULT_REREQUEST_TIMEOUT = 60L;
   
   public static final long DEFAULT_REREQUEST_INTERVAL = 5L;
   /**
    * Starting value for both minRerequestRetries and rerequestMinRetries; the two are separate
    * fields and can hold different values.
    */
   public static final long DEFAULT_REREQUEST_MIN_RETRIES = 3L;
   
   /**
    * The field initializers act as the fallback: when this element is missing from the XML,
    * unmarshalling leaves the default in place.
    */
   @XmlElement(name = "minimum-rerequest_retries")
   private long minRerequestRetries = DEFAULT_REREQUEST_MIN_RETRIES;
   
   @XmlElement(name = "maxWaitTime")
   private long maxWaitTime = DEFAULT_REREQUEST_TIMEOUT;
   
   //  Not useful to have a minimum retry interval less than one.
   @XmlElement(name = "minRetryInternal")
   private long minRetryInterval = DEFAULT_REREQUEST_INTERVAL;
   
   @XmlElement(name = "rerequestMinRetries")
   private long rerequestMinRetries = DEFAULT_REREQUEST_MIN_RETRIES;
   
   public long getMaxWaitTime() {
      return maxWaitTime;
   }
   
   public long getMinRerequestRetries() {
      return minRerequestRetries;
   }
   
   public long getMinRetryInternal() {
      //  values below one are reported as one
      if (minRetryInterval < 1) {
         return 1L;
      }
      return minRetryInterval;
   }
   
   public void setMaxWaitTime(long maxWaitTime) {
      this.maxWaitTime = maxWaitTime;
   }
   public void setMinRerequestRetries(long minRerequestRetries) {
      this.minRerequestRetries = minRerequestRetries;
   }
   
   /**
    * Stores the value as given, even below one; only the getter clamps it.
    */
   public void setMinRetryInternal(long minRetryInternal) {
      this.minRetryInterval = minRetryInternal;
   }

   public long getRerequestMinRetries() {
      return rerequestMinRetries;
   }

   public void setRerequestMinRetries(final long rerequestMinRetries) {
      this.rerequestMinRetries = rerequestMinRetries;
   }

   @Override
   public String toString() {
      final StringBuffer sb = new StringBuffer();
      sb.append("ClientConfiguration");
      sb.append("(minRerequestRetries=").append(getMinRerequestRetries());
      sb.append(", maxWaitTime=").append(getMaxWaitTime());
      sb.append(", minRetryInterval=").append(minRetryInterval);
      sb.append(", rerequestMinRetries=").append(getRerequestMinRetries());
      sb.append(")");
      return sb.toString();
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      }
      if (!(o instanceof ClientConfiguration)) {
         return false;
      }
      final ClientConfiguration other = (ClientConfiguration) o;
      // Asking the other object's canEqual lets a subclass that overrides it refuse equality with
      // a plain ClientConfiguration, which keeps equals symmetric.
      if (!other.canEqual(this)) {
         return false;
      }
      if (this.getMinRerequestRetries() != other.getMinRerequestRetries()) {
         return false;
      }
      if (this.getMaxWaitTime() != other.getMaxWaitTime()) {
         return false;
      }
      if (this.minRetryInterval != other.minRetryInterval) {
         return false;
      }
      if (this.getRerequestMinRetries() != other.getRerequestMinRetries()) {
         return false;
      }
      return true;
   }

   protected boolean canEqual(Object other) {
      return other instanceof ClientConfiguration;
   }

   @Override
   public int hashCode() {
      final int PRIME = 59;
      int result = 1;
      final long $minRerequestRetries = getMinRerequestRetries();
      // Each long is folded to an int by XOR-ing its high and low 32 bits, then mixed in with
      // prime 59. With all defaults the steps give 1*59+3=62, 62*59+60=3718, 3718*59+5=219367 and
      // 219367*59+3=12942656.
      result = result * PRIME + (int) ($minRerequestRetries >>> 32 ^ $minRerequestRetries);
      final long $maxWaitTime = getMaxWaitTime();
      result = result * PRIME + (int) ($maxWaitTime >>> 32 ^ $maxWaitTime);
      final long $minRetryInterval = this.minRetryInterval;
      result = result * PRIME + (int) ($minRetryInterval >>> 32 ^ $minRetryInterval);
      final long $rerequestMinRetries = getRerequestMinRetries();
      result = result * PRIME + (int) ($rerequestMinRetries >>> 32 ^ $rerequestMinRetries);
      return result;
   }
}
