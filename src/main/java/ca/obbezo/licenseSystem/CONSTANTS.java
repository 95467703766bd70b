/*
 * Gathers process-wide constants: the default web console port, the XML boolean strings, the URL
 * path specifications, the http and https scheme names, two predefined features and a lower bound
 * for system ids. Every field is static final, so the class holds no mutable state. Most values
 * are plain literals. The master feature id is computed at class load, and the two Feature objects
 * are built from ids with Feature.create, which reuses the id as name and description.
 */
package ca.obbezo.licenseSystem;

import ca.obbezo.licenseSystem.http.UrlConnectionAdapter;

/**
 * Constants shared across the license system.
 */
public class CONSTANTS
{
    public static final int DEFAULT_WEB_CONSOLE_PORT = 15080;
    public static final String xmlTrue = "true";
    public static final String xmlFalse = "false";
    /**
     * Path specifications are plain literals that start with a slash; their letter case differs
     * from entry to entry and is kept exactly as written.
     */
    public static final String echoPathSpec = "/echo";
    public static final String sessionRequestPathSpec = "/session";
    public static final String sessionAuthRequestPathSpec = "/auth";
    public static final String accessRequestPathSpec = "/new";
    public static final String updateRequestPathSpec = "/update";
    public static final String releaseRequestPathSpec = "/release";
    public static final String accessGrantQueryPathSpec = "/AccessGrantQuery";
    public static final String licensePackageDetailsPathSpec = "/LicensePackageDetailsQuery";
    public static final String licensePackageFeatureQueryPathSpec = "/LicensePackageFeatureQuery";
    public static final String replicationControlPathSpec = "/replicationcontrol";
    public static final String downloadLogfilePathSpec = "/logfile";
    public static final String revokePathSpec = "/revoke";
    public static final String shutdownPathSpec = "/shutdown";
    public static final String uploadPathSpec = "/LicensePackageUpLoad";
    public static final String remoteLoadPathSpec = "/LicensePackageRemoteLoad";
    public static final String licenseServerStatusQueryPathSpec = "/LicenseServerStatusQuery";
    public static final String masterControlPropertiesReceiverPathSpec = "/mastercontrolpropertiesreceiver";
    public static final String masterControlPropertiesSenderPathSpec = "/mastercontrolpropertiessender";

    /**
     * The literal goes through UrlConnectionAdapter.decodeBase64String first and
     * XorStringCipher.decode second; on its encoding fallback decode yields an empty string rather
     * than null.
     */
    public static final String LICENSE_MASTER_FEATURE_ID = XorStringCipher.decode(UrlConnectionAdapter.decodeBase64String("GjRCaBtvHzgHOhc4GCETbUk5CmUebR9wSW5CahxtF24fbRM7"));
    /**
     * Must stay below the id field: static fields initialize in textual order, and before its
     * initializer has run the id is still null, so Feature.create would return null.
     */
    public static final Feature LICENSE_MASTER_FEATURE = Feature.create(LICENSE_MASTER_FEATURE_ID);
    /**
     * Built with Feature.create as well, so featureId, name and description all hold the same
     * literal.
     */
    public static final Feature NULL_FEATURE = Feature.create("00000000-0000-0000-0000-000000000000");

    public static final String HTTP = "http";
    public static final String HTTPS = "https";

    /**
     * Equals 10^17, the smallest positive long with 18 decimal digits.
     */
    public static final long MIN_SYSTEMID = 100000000000000000L;
}
