package ca.obbezo.licenseSystem.exchange;

/**
 * A reply from the server.
 */
public interface ServerReply
{
    boolean isSuccessful();
    
    void setSuccessful(boolean b);
    
    String getXml();
    
    void setXml(String s);
    
    /**
     * The error if the response was unsuccessful.
     */
    String getErrorMessage();
    
    void setErrorMessage(String s);
    
    String getPayLoad();
    
    void setPayLoad(String payLoad);
    
    /**
     * Return the root XML element name.
     */
    String getRootName();
}
