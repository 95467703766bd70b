/*
 * JAXB-mapped session-request message that describes a client opening a session: its type,
 * address, version, build, public key and, optionally, an earlier session ID. Lombok generates a
 * public getter and setter for each field, and JAXB binds the fields directly.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import ca.obbezo.licenseSystem.session.ClientType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Getter;
import lombok.Setter;

@XmlRootElement(name = "session-request")
@XmlAccessorType(XmlAccessType.FIELD)
public class SessionRequest {

    /**
     * Written as an XML attribute rather than an element. It defaults to 2, so a newly built
     * request carries 2 unless a caller sets it, and an unmarshalled document without the
     * attribute also keeps 2.
     */
    @Getter()
    @Setter()
    @XmlAttribute(name = "version", required = true)
    private int version = 2;

    /**
     * The client type
     */
    @Getter
    @Setter
    @XmlElement(name = "client-type", required = true)
    private ClientType clientType;

    /**
     * Client's network address
     */
    @Getter
    @Setter
    @XmlElement(name = "client-ipaddress", required = true)
    private String clientIpAddress;

    /**
     * Client version
     */
    @Getter
    @Setter
    @XmlElement(name = "client-version", required = true)
    private int clientVersion;

    /**
     * Client build version
     */
    @Getter
    @Setter
    @XmlElement(name = "client-build-version", required = true)
    private String clientBuildVersion;

    /**
     * The client's public key for encryption
     */
    @Getter
    @Setter
    @XmlElement(name = "client-public-key", required = true)
    private String clientPublicKey;

    /**
     * The previous session identifier (may equals null)
     */
    @Getter
    @Setter
    @XmlElement(name = "session-id", required = false)
    private String sessionId;

}
