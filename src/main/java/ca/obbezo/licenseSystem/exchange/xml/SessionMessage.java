/*
 * JAXB-mapped request element that wraps content for a session under session-id, P and S elements;
 * Lombok generates its accessors, equals, hashCode and toString.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Setter;

@XmlRootElement(name="request")
@XmlAccessorType(XmlAccessType.FIELD)
@Data
public class SessionMessage {

    @XmlElement(name="session-id", required=true)
    private String sessionId;

    @XmlElement(name="P", required=true)
    private String content;

    /**
     * Starts as an empty string, and Lombok makes its setter private, so other classes can only
     * read it while JAXB still fills it by field access.
     */
    @XmlElement(name="S", required=true)
    @Setter(AccessLevel.PRIVATE)
    private String S = "";

}
