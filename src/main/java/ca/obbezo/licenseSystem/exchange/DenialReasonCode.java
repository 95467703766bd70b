/*
 * Maps numeric denial codes to enum constants with fixed messages. The static block fills a map
 * keyed by each constant's code, and lookup reads that map, falling back to UNKNOWN for any code
 * not listed.
 */
package ca.obbezo.licenseSystem.exchange;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DenialReasonCode
{ 
	/**
	 * -1 lies outside the 1 to 11 range of the other codes and carries an empty message.
	 */
	UNKNOWN(-1,""),
	    
	MAX_IN_USE(1,"Maximum limit exceeded."),
	
    EXPIRED(2,"Expired"),
    
    EARLY(3,"Not available until start date"),
    
    REVOKED(4,"Revoked"),
        
    FEATURE_NOT_AVAILABLE(5,"Feature not available"),
    
    NO_SERVER(6,"Server not available"),
    
    NOT_USED7(7,"not used (7)"),
    
    EMPTY_REQUEST(8,"Empty request"),
    
    SERVER_NOT_MASTER(9,"Server not master"),
    
    ERROR(10,"Error. See Server log."),
    
    DUPLICATE_REQUEST(11,"Request Id already granted for the current session id."),
    ;
    
    
    /**
     * Stored as long; lookup(long) widens int arguments, so boxing always produces a Long that
     * matches the map keys.
     */
    private final long code;
    private String message;

    DenialReasonCode(long code, String message)
    {
        this.code = code;
        this.message = message;
    }

    public final long getCode()
    {
        return code;
    }

    public final String getMessage()
    {
        return message;
    }
    
    private void setMessage(String s)
    {
    	message=s;
    }

    /**
     * Unknown codes map to UNKNOWN, whose shared message is left as it is.
     * @param code
     */
    public static DenialReasonCode lookup(long code)
    {
        // For example, lookup(4) returns REVOKED, while lookup(12) finds no entry and returns
        // UNKNOWN.
        DenialReasonCode result = lookup.get(code);
        
        if(null==result)
        {
        	result=UNKNOWN;
        }

        return result;
    }

    /**
     * Declared after the constants, yet filled before any lookup call, because the enum constants
     * initialize first and the static block then runs during class loading.
     */
    private static final Map<Long, DenialReasonCode> lookup
        = new HashMap<Long, DenialReasonCode>();

    // Populate the lookup table on loading time
    static
    {
        for (DenialReasonCode r : EnumSet.allOf(DenialReasonCode.class))
        {
            final DenialReasonCode existing = lookup.put(r.getCode(), r);
            // Guards against two constants sharing a code, but only with assertions enabled;
            // without them a later duplicate would silently replace the earlier entry.
            assert null == existing;
        }
    }
}
