/*
 * Transforms a string by XOR-ing each of its UTF-8 bytes with the bytes of xorKey in turn, then
 * decoding the changed bytes as UTF-8.
 */
package ca.obbezo.licenseSystem;

import java.io.UnsupportedEncodingException;

/**
 * Simple XOR string cipher.
 *
 */
public final class XorStringCipher
{
    //Could be any arbitrary size
    private static byte[] xorKey={0,0,0,0}; // key placeholder

    public static String decode(final String encodedString)
    {
        try
        {
            byte[] stringBytes=encodedString.getBytes("UTF-8");
            int keyIndex=0;

            for(int i=0;i<stringBytes.length;i++)
            {
                stringBytes[i]=(byte)(stringBytes[i]^xorKey[keyIndex]);
                keyIndex++;
                // The index wraps at the key length, so with four key bytes the byte at index 5
                // uses key byte 1.
                keyIndex=keyIndex%xorKey.length;
            }
            return new String(stringBytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached;
            // a null input throws NullPointerException at getBytes instead.
            return "";
        }
    }
}
