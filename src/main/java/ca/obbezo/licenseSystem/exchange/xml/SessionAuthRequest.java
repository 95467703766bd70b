/*
 * JAXB-mapped session-auth-request message pairing a session identifier with a pass phrase; the
 * marshaller reads and writes the two fields directly, and the getters and setters only expose
 * them.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "session-auth-request")
@XmlAccessorType(XmlAccessType.FIELD)
public class SessionAuthRequest {

    /**
     * Marked required, which shapes a generated schema, but nothing here checks it, so the setter
     * accepts null.
     */
    @XmlElement(name = "session-id", required = true)
    private String sessionId;

    @XmlElement(name = "pass-phrase", required = true)
    private String passPhrase;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPassPhrase() {
        return passPhrase;
    }

    public void setPassPhrase(String passPhrase) {
        this.passPhrase = passPhrase;
    }

}
