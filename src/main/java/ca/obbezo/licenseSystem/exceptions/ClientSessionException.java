/*
 * Checked exception whose single constructor only wraps an underlying cause.
 */
package ca.obbezo.licenseSystem.exceptions;

public class ClientSessionException extends Exception
{
    public ClientSessionException(Throwable cause)
    {
        super(cause);
    }
}
