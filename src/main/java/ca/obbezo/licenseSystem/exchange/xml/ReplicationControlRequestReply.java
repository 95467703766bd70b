/*
 * JAXB-mapped reply to a replication control request, carrying a success flag and the last access
 * grant or release time; Lombok generates its accessors, equals, hashCode and toString.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@Data
public class ReplicationControlRequestReply {

    @XmlElement(name = "success", required = true)
    private boolean success;

    /**
     * Optional in the XML, but as a primitive long it stays 0 when the element is absent.
     */
    @XmlElement(name = "lastAccessGrantOrReleaseTime", required = false)
    private long lastAccessGrantOrReleaseTime;

}
