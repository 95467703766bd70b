package ca.obbezo.licenseSystem;

import ca.obbezo.licenseSystem.util.DrcBase64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * Encrypts the session messages with the DESede secret agreed by {@link DiffieHellmanExchange}.
 * The cipher text travels as Base64 text.
 */
public final class SessionCipher
{
    private final SecretKey secretKey;

    public SessionCipher(SecretKey secretKey)
    {
        this.secretKey = secretKey;
    }

    public String encrypt(String text)
    {
        return DrcBase64.encode(run(Cipher.ENCRYPT_MODE, text.getBytes(DrcBase64.UTF8_CHARSET)));
    }

    /**
     * Text that is not Base64, or that was not encrypted with this key, throws a RuntimeException.
     */
    public String decrypt(String cipherText)
    {
        return new String(run(Cipher.DECRYPT_MODE, DrcBase64.decode(cipherText)), DrcBase64.UTF8_CHARSET);
    }

    private byte[] run(int mode, byte[] input)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(mode, secretKey);
            return cipher.doFinal(input);
        }
        catch (GeneralSecurityException e)
        {
            throw new RuntimeException(e);
        }
    }
}
