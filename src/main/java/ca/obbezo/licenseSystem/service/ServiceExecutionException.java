/*
 * Checked failure thrown by Service.execute; the three constructors hand a message, a cause, or
 * both straight to Exception.
 */
package ca.obbezo.licenseSystem.service;

public class ServiceExecutionException extends Exception {

private static final long serialVersionUID = 7639954336131890760L;
    
    /**
     * Constructor.
     */
    public ServiceExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Constructor.
     */
    public ServiceExecutionException(Throwable cause) {
        super(cause);
    }
    
    /**
     * Constructor.
     */
    public ServiceExecutionException(String message) {
        super(message);
    }
}
