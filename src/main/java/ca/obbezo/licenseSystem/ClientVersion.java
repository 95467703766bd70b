package ca.obbezo.licenseSystem;

/**
 * Holds the client protocol version used process-wide.
 */
public abstract class ClientVersion {

    private static int version = 6;

    private ClientVersion() {}

    public static void set(final int version) {
        ClientVersion.version = version;
    }

    public static int get() {
        return version;
    }
  
}
