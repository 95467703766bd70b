/*
 * Resolves the settings file for one host name under a per-user application folder, creates
 * folders on request, and caches the result. The path is APPDATA, or user.home when APPDATA is
 * unset, then a fixed subfolder, then a folder named after the working directory, then
 * prefix_hostname. When a folder cannot be used, the path falls back to the fixed subfolder or to
 * the C:\ root.
 */
package ca.obbezo.licenseSystem.masterControl.impl;

import java.io.File;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class PropertyFileLocator {

	private final String hostname;
	private File file;
	
	private static final Logger logger = Logger.getLogger(PropertyFileLocator.class.getName());

	private static boolean deleteOnExit;
	
	static void setDeleteOnExit(boolean deleteOnExit) {
		logger.warning("setDeleteOnExit called with deleteOnExit="+deleteOnExit);
		PropertyFileLocator.deleteOnExit = deleteOnExit;
	}

	private static String fileNamePrefix = "licenseclient";
	
	static void setFileNamePrefix(String fileNamePrefix) {
		PropertyFileLocator.fileNamePrefix = fileNamePrefix;
	}

	PropertyFileLocator(String initialHostname) {
		this.hostname = initialHostname;
	}

	final boolean exists() {
		return getFile(false).exists();
	}

	final File getFile(boolean createDirectories) {
                
                // The cached path is reused only while the file exists, so until the file is
                // written the path is rebuilt with the current prefix and flag.
                if (file != null && file.exists())
                {
                    return file;
                }
		
		String appData = System.getenv("APPDATA");
		if (StringUtils.isEmpty(appData))
			appData = System.getProperty("user.home");
		
		File appDataTemp = new File(appData, "Acme Media/LicenseClient");
		if ( appDataTemp.exists() && ! appDataTemp.isDirectory() ) {
			File tempFile = new File("C:\\", "Acme Media/LicenseClient");
			logger.warning(appDataTemp.toString() + " exists but is not a directory. Using " + tempFile);
			appDataTemp = tempFile;
		}
		
		String userDir = new File(System.getProperty("user.dir")).toString();
		// Each space, *, :, <, >, ?, /, ", | or backslash becomes ~, so the whole working
		// directory forms one folder name. Example: /opt/app becomes ~opt~app, and C:\Work Dir
		// becomes C~~Work~Dir.
		userDir = userDir.replaceAll("[ *:<>?/\"|\\\\]", "~"); //where we use \\ for a single backslash
		File returnValue = new File(appDataTemp, userDir);
		if ( returnValue.exists() && ! returnValue.isDirectory() ) {
			logger.warning(returnValue.toString() + " exists but is not a directory. Using " + appDataTemp);
			returnValue=appDataTemp;
		}
		if ( ! returnValue.exists() ) {
			boolean madeDirs = true;
			// Without createDirectories, madeDirs stays true, so a missing folder is still used as
			// it is; only a failed mkdirs switches to the C:\ root.
			if (createDirectories)
				madeDirs = returnValue.mkdirs();

			if (!madeDirs) {
				logger.warning("Could not create " + returnValue + ". Using C:\\");
				returnValue = new File("C:\\");
			}
		}
		
		this.file = new File(returnValue, fileNamePrefix + "_" + hostname);
		
		// Registered again each time the path is resolved while the flag is set.
		if ( deleteOnExit ) this.file.deleteOnExit();
		
		logger.fine(file.toString());
		
		return this.file;
	}

	final boolean deleteFile() {
		// Uses the path cached by the last getFile or exists call, so one of those must have run
		// first.
		return file.delete();
	}

	@Override
	public String toString() {
		return "PropertyFileLocator(initialHostname=" + this.hostname + ", file=" + this.file + ")";
	}
}
