/*
 * JAXB-mapped session-auth-reply telling the other side whether a session authentication
 * succeeded.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "session-auth-reply")
@XmlAccessorType(XmlAccessType.FIELD)
public class SessionAuthRequestReply {

    /**
     * A boxed Boolean that stays null when the element is missing on unmarshal, so unboxing the
     * getter's result can throw a NullPointerException.
     */
    @XmlElement(name = "authenicated", required = true)
    private Boolean authenicated;

    public Boolean getAuthenicated() {
        return authenicated;
    }

    public void setAuthenicated(Boolean authenicated) {
        this.authenicated = authenicated;
    }

}
