package ca.obbezo.licenseSystem;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.DHParameterSpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.Validate;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Diffie-Hellman key agreement producing a shared DESede secret.
 */
public final class DiffieHellmanExchange
{
    private static final Provider bouncyCastleProvider=new BouncyCastleProvider();

    private final Base64 base64Encoder=new Base64(76);

    // Flow:
    // 1. Generate a key pair from the fixed parameters (P,G).
    // 2. Send the X509-encoded public key to the peer.
    // 3. Receive and decode the peer's public key.
    // 4. Run the key agreement and derive a DESede secret key.

    private PrivateKey privateKey;
    private PublicKey publicKey;
    private SecretKey sharedSecret; //result
    private byte[] peerPublicKeyBytes;

    public DiffieHellmanExchange()
    {
        // Prime P in hex format
        final BigInteger p = new BigInteger("FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651ECE65381FFFFFFFFFFFFFFFF",16);

        // base generator G = 2
        final BigInteger g = new BigInteger("2");
 
        // set up key generation parameters
        DHParameterSpec dhParams = new DHParameterSpec(p,g,1024);//(p,g,l) where l = exponent length, p is prime and g is the base generator for p
        

        try
        {
            // Generate a DH key pair
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("DH", bouncyCastleProvider);
            	
            keyPairGenerator.initialize(dhParams);


            //Generate key pair
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            
            this.privateKey=keyPair.getPrivate();
            this.publicKey=keyPair.getPublic();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        }
        catch (InvalidAlgorithmParameterException e)
        {
            throw new RuntimeException(e);
        }
    }
    
    public final void computeSharedSecret()
    {
        Validate.notNull(peerPublicKeyBytes);

        try
        {
            // Decode the received public key bytes
            X509EncodedKeySpec x509Spec = new X509EncodedKeySpec(this.peerPublicKeyBytes);
            
            KeyFactory keyFactory = KeyFactory.getInstance("DH", bouncyCastleProvider);
            PublicKey peerPublicKey = keyFactory.generatePublic(x509Spec);

            // Perform key agreement with the peer's public key
            KeyAgreement keyAgreement = KeyAgreement.getInstance("DH", bouncyCastleProvider);
            keyAgreement.init(this.privateKey);
            keyAgreement.doPhase(peerPublicKey, true);

            this.sharedSecret=keyAgreement.generateSecret("DESede");
        }
        catch(InvalidKeyException e)
        {
            throw new RuntimeException(e);
        }
        catch(NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        }
        catch(InvalidKeySpecException e)
        {
            throw new RuntimeException(e);
        }
        catch(IllegalStateException e)
        {
            throw new RuntimeException(e);
        }
    }
    
    public final String getEncodedPublicKey()
    {
        // Encode our public key to send to the peer.
        return this.base64Encoder.encodeAsString(this.publicKey.getEncoded());
    }
 
    public final SecretKey getSharedSecret()
    {
        return this.sharedSecret;
    }
    
    public final void setPeerPublicKey(String encodedPublicKey)
    {
	    peerPublicKeyBytes = Base64.decodeBase64(encodedPublicKey);
    }
}
