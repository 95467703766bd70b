/*
 * Loads a named properties file, first as a class-path resource under META-INF and otherwise from
 * src relative to the working directory, and reads its version key.
 */
package ca.obbezo.licenseSystem.util;

import com.google.common.io.Closeables;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Logger;

public class VersionReader {		

	public final static Logger logger = Logger.getLogger(VersionReader.class.getName());  
	
	private VersionReader() {
		// util
	}
	
	public static String getVersion(Properties properties) {
		return properties.getProperty("version", "0.0.0.0");
	}
	
	public static Properties getSystemProperties(ClassLoader classloader, String propertiesFileName) {
		InputStream propertiesStream = classloader.getResourceAsStream("META-INF/"+propertiesFileName);
		Properties register = new Properties();
		if (propertiesStream!=null) {
			try {
				register.load(propertiesStream);
			} catch (IOException e) {				
				logger.severe(e.getMessage());
			} finally {
				Closeables.closeQuietly(propertiesStream);
			}
		} else {
			FileReader reader = null;
			try {
				// Only reached when the resource is missing; this reader uses the platform default
				// charset, unlike the stream branch, which Properties reads as ISO-8859-1.
				reader = new FileReader("src/"+propertiesFileName);				
				register.load(reader);				
			} catch (Exception e) {
				logger.severe(e.getMessage());				
			} finally {
		    	if (reader != null) {
		    		try {		    			
		    			reader.close();		    			
					} catch (IOException e) {
		            	logger.warning(e.getMessage());		            		            	
					}
		    	}
			}
		}		
		// Never null: read failures are logged and an empty or partly filled set is returned.
		return register;
	}
}
