/*
 * Holds one Properties instance and wraps typed getters, loaders and writers around it; every
 * method except getPropertiesStartingWith is synchronized on the wrapper. All getters go through
 * getStringProperty, so values and defaults are trimmed and blank ones become null before any
 * parsing. Entries can be loaded from another Properties, a file, a stream or a string, but only
 * the Properties overload clears existing entries first, while the stream, string and file forms
 * merge into them. I/O and checked exceptions are rethrown unchecked, and failures while closing
 * streams are only logged.
 */
package ca.obbezo.licenseSystem.util;

import com.google.common.base.Throwables;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * <p>Reduces code bloat by minimising a gazillion <code>try</code>/<code>finally</code> blocks when
 * working with <code>Properties</code></p>
 */
public abstract class PropertiesWrapper {

    public final static Logger logger = Logger.getLogger(PropertiesWrapper.class.getName());  

    /**
     * Shared by every method; the public methods guard it by locking on the wrapper.
     */
    protected final Properties properties = new Properties();
    
    public synchronized Boolean getBooleanProperty(String name, boolean defaultValue) {    	
    	// The default takes the same string path, so a missing key yields the default, but a
    	// present blank value becomes null and parseBoolean then gives false.
    	return Boolean.parseBoolean(getStringProperty(name, Boolean.toString(defaultValue)));
    }
    
    public synchronized Integer getIntegerProperty(String name, int defaultValue) {    	
    	// A present blank value becomes null, which parseInt rejects with NumberFormatException,
    	// so the default applies only when the key is absent; a stored " 42 " is trimmed and
    	// returns 42.
    	return Integer.parseInt(getStringProperty(name, Integer.toString(defaultValue)));
    }
    
    public synchronized Long getLongProperty(String name, long defaultValue) {    	
    	// Same rule as the integer getter: only an absent key yields the default.
    	return Long.parseLong(getStringProperty(name, Long.toString(defaultValue)));
    }
    
    public synchronized Properties getProperties() {
    	// The result uses the held properties as its defaults, so getProperty on it sees current
    	// values and later changes show through, yet it holds no entries of its own.
    	return new Properties(properties);
    }
    
    public synchronized String getStringProperty(String name, String defaultValue) {    	
    	// trimToNull turns both a blank stored value and a blank default into null.
    	return StringUtils.trimToNull(properties.getProperty(name, defaultValue));
    }
    
    public synchronized String getStringProperty(String name) {    	
    	return getStringProperty(name, null); 
    }
    
    public synchronized boolean hasProperty(String name) {
    	// True even when the stored value is blank, where the getters would return null.
    	return properties.containsKey(name);
    }
    
    public synchronized void load(Properties p) {
    	// Entries are dropped before copying, so a non-string key throws after the wrapper has
    	// already been partly refilled; propertyNames also yields keys from p's defaults, which
    	// are copied as plain entries.
    	properties.clear();
        Enumeration<?> enumeration = p.propertyNames();
        while (enumeration.hasMoreElements()) {
        	Object key = enumeration.nextElement();
        	if(key instanceof String) {
        		String keyString = (String)key;
        		properties.setProperty(keyString, p.getProperty(keyString));
        	} else {
        		throw new IllegalArgumentException(); 
        	}
        }
    }
    
    public synchronized void load(File propertiesFile) {
    	load(propertiesFile, false);
    }
    
    /**
     * Loads the given file; if it cannot be read and errors are not propagated,
     * the current properties are written to it instead.
     */
    public synchronized void load(File propertiesFile, boolean propagateErrors) {

    	FileInputStream in = null; 

    	logger.info("propertiesFile=" + propertiesFile.getAbsolutePath());
    	
		try {
			in = new FileInputStream(propertiesFile);
	    	load(in);
		} catch (Exception e) {
       		if(propagateErrors) {
       			// Throwables.propagate always throws, so with propagateErrors set control leaves
       			// here and the finally block still closes the input stream.
       			Throwables.propagate(e);
       		}
   			FileOutputStream out = null;
    		try {
    			// Reached on any read failure, including a missing file: the file is created or
    			// overwritten with the current entries, so it is seeded with whatever the wrapper
    			// already holds.
    			out = new FileOutputStream(propertiesFile);
    			properties.store(out, "");
    		} catch (Exception e2) {
    			Throwables.propagate(e2);
    		} finally {
            	if (out != null) {
            		try {
            			out.close();
            		} catch (IOException ioe) {
            			logger.severe(ioe.getMessage());
            		}
            	}
    		}
        } finally {
        	if (in != null) {
        		try {
					in.close();
				} catch (IOException e) {
					logger.severe(e.getMessage());
				}
        	}
        }
    }
    
    public Map<String,String> getPropertiesStartingWith( String prefix ) {      	
    	// Matching ignores case and surrounding spaces on both sides: prefix " DB." matches key
    	// "db.url", which is stored under its original spelling.
    	String prefixTlc = prefix.trim().toLowerCase(); 
    	Map<String,String> propertiesMap = new HashMap<String,String>();
        Enumeration<?> enumeration = properties.propertyNames();
        while (enumeration.hasMoreElements()) {
        	String key = (String)enumeration.nextElement();
        	if(key.trim().toLowerCase().startsWith(prefixTlc.toLowerCase())) {
        		propertiesMap.put(key, properties.getProperty(key));    		
        	}
        }
        return propertiesMap;
    }
    
    public synchronized void load(InputStream in) {
    	try {
			// Adds to existing entries; Properties.load reads the stream as ISO-8859-1.
			properties.load(in);
		} catch (IOException e) {
			Throwables.propagate(e);
		}
    }
    
    public synchronized void load(String long_string) throws RuntimeException {
    	InputStream in = null;
    	try {
    		in = new ByteArrayInputStream(long_string.getBytes(StandardCharsets.ISO_8859_1));
    		load(in);
    	} finally {
        	if (in != null) {
        		try {
					in.close();
				} catch (IOException e) {
					logger.severe(e.getMessage());
				}
        	}
    	}
    }
    
    public synchronized void store( File propertiesFile ) throws RuntimeException {    	
    	FileOutputStream out = null;
    	try {
    		out = new FileOutputStream( propertiesFile );    		
    		// A null comment makes store write only the timestamp header line.
    		properties.store(out, null);			
		} catch (FileNotFoundException e) {
			throw new RuntimeException( e );
		} catch (IOException e) {
			throw new RuntimeException( e );
		} finally {
        	if (out != null) {
        		try {
        			out.close();
				} catch (IOException e) {
					logger.severe(e.getMessage());					
				}
        	}
    	}
    }
    
    @Override
    public synchronized String toString() throws RuntimeException {
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    	try {
    		// Output begins with an empty comment line and a timestamp line, and out.toString
    		// decodes the bytes with the platform default charset.
    		properties.store( out, "" );
    		return out.toString(); 
    	} catch (IOException e) {
    		throw new RuntimeException(e.getMessage());
    	} finally { 
            try {
            	out.close();
            } catch (IOException e) {
            	logger.severe(e.getMessage());
            }
    	}
    }
}
