/*
 * Keeps one settings object per name in a static registry. get creates the object on first request
 * and returns that same object for the same name afterwards. Each object pairs a
 * PropertyFileLocator with MasterControlProperties, which stay null until load,
 * loadFromStringAndStore or store(MasterControlProperties) sets them. compare and contains
 * dereference the settings without a null check, so one of those calls must come first.
 * getServers, getWaitForFailoverTimeout and isValid instead fall back to an empty list, the
 * default timeout or false. The registry methods lock on the class, and the methods that read or
 * replace the settings, other than equals, hashCode and toString, lock on the instance.
 */
package ca.obbezo.licenseSystem.masterControl.impl;

import ca.obbezo.licenseSystem.exchange.xml.MasterControlPropertiesImpl;
import ca.obbezo.licenseSystem.exchange.xml.MasterControlServerBean;
import ca.obbezo.licenseSystem.masterControl.LicenseServerProperties;
import ca.obbezo.licenseSystem.masterControl.MasterControlProperties;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

public class LicenseServerPropertiesImpl implements LicenseServerProperties {

	private final PropertyFileLocator propertyFile;
	private MasterControlProperties properties;

	private LicenseServerPropertiesImpl(String pcName) {
		this.propertyFile = new PropertyFileLocator(pcName);
	}

	/**
	 * Keyed by the exact name given to get. After clear, later get calls build fresh instances,
	 * while instances already handed out keep working.
	 */
	private static final Map<String, LicenseServerPropertiesImpl> instances = new HashMap<String, LicenseServerPropertiesImpl>();

	public static synchronized void clear()
	{
		instances.clear();
	}

	public static synchronized LicenseServerProperties get(String pcName) {
		// A null, empty or whitespace-only name raises IllegalArgumentException.
		Validate.isTrue(StringUtils.isNotBlank(pcName));

		LicenseServerPropertiesImpl instance = instances.get(pcName);
		if (instance != null)
			return instance;

		instance = new LicenseServerPropertiesImpl(pcName);
		instances.put(pcName, instance);

		return instance;
	}

	public static synchronized int getCount()
	{
		return instances.size();
	}

	/**
	 * Changes the prefix for every file path resolved from now on. A locator that has already
	 * cached an existing file keeps returning that file.
	 */
	public static void setPropertyFileName(String name)
	{
		PropertyFileLocator.setFileNamePrefix(name);
	}

	@Override
	public synchronized boolean compare(MasterControlProperties properties) {
		return this.properties.equals(properties);
	}

	@Override
	public synchronized boolean contains(String hostname, int port) {
		return properties.contains(hostname, port);
	}

	@Override
	public File getPropertyFile()
	{
		// No directories are created, so the returned path may name a file that does not exist
		// yet.
		return propertyFile.getFile(false);
	}

	@Override
	public synchronized Collection<MasterControlServerBean> getServers()
	{
		if (properties == null)
			return new ArrayList<MasterControlServerBean>();
		return properties.getServers();
	}

	@Override
	public synchronized long getWaitForFailoverTimeout()
	{
		if (properties == null)
			return MasterControlPropertiesImpl.WAIT_FOR_FAILOVER_TIMEOUT_DEFAULT_SEC;
		return properties.getWaitForFailoverTimeout();
	}

	@Override
	public synchronized boolean isValid()
	{
		if (properties == null)
			return false;

		// The file's existence is passed as the logWarnings argument.
		return properties.isValid(propertyFile.exists());
	}

	@Override
	public synchronized boolean load() throws IOException {
		// Settings already held, whether from an earlier load or a store, make this return true
		// without reading the file again.
		if (properties != null)
			return true;

		// A fresh object is held before the file check, so a missing file returns false yet leaves
		// the settings non-null, and the next load then returns true at once.
		properties = MasterControlPropertiesImpl.create();
		if (!propertyFile.exists()) {
			logger.fine("File does not exist: "+propertyFile);
			return false;
		}

		// The read error is kept rather than thrown so the bad file can be reset and deleted
		// first; it is rethrown at the end.
		IOException exception = null;
		try
		{
			properties = MasterControlPropertiesImpl.load(propertyFile.getFile(false));
		} catch (IOException e) {
			exception = e;
		}
		if ( exception == null )
		{
			if (properties.isValid(true)) {
				return true;
			}
		}

		// Reached on a read error or when the loaded settings fail validation. Either way the held
		// settings become defaults and stay set, so a later load returns true.
		properties.setToDefaults();

		String message = "Property file could is not valid: %s.";
		message = String.format(message, propertyFile);

		logger.severe(message);
		if (propertyFile.deleteFile())
			logger.warning(String.format("Property file deleted: %s.", propertyFile));
		else {
			logger.severe(String.format("Property file could not be deleted: %s.", propertyFile));
		}

		// The original read error takes priority; otherwise a new IOException reports that the
		// file is invalid.
		if (exception != null)
			throw exception;
		throw new IOException(message);
	}

	@Override
	public synchronized void loadFromStringAndStore(String xml) throws IOException {
		// If parsing throws, the held settings stay as they were and nothing is written.
		properties = MasterControlPropertiesImpl.load(xml);
		store();
	}

	@Override
	public synchronized void store() throws IOException {
		Validate.notNull(properties);
		// Null or invalid settings fail with IllegalArgumentException before any file access,
		// outside the IOException wrapping below.
		Validate.isTrue(properties.isValid());

		try
		{
			// getFile(true) creates the folders first. Any failure, including an unchecked one,
			// becomes an IOException whose message holds the cause's text but not the cause
			// itself.
			MasterControlPropertiesImpl.store(properties, propertyFile.getFile(true));
		}
		catch (Throwable t)
		{
			throw new IOException(String.format("Error saving %s. %s", propertyFile, t));
		}
	}

	@Override
	public synchronized void store(MasterControlProperties properties) throws IOException {
		// The new value is kept even if store then fails validation or writing.
		this.properties = properties;
		store();
	}

	public static void setDeleteOnExit(boolean deleteOnExit)
	{
		// Applies to paths resolved afterwards by every locator.
		PropertyFileLocator.setDeleteOnExit(deleteOnExit);
	}

	private static final Logger logger = Logger.getLogger(LicenseServerPropertiesImpl.class.getName());

	@Override
	public boolean equals(final Object o)
	{
		if (o == this) return true;
		if (!(o instanceof LicenseServerPropertiesImpl)) return false;
		final LicenseServerPropertiesImpl other = (LicenseServerPropertiesImpl)o;
		// PropertyFileLocator does not override equals, so locators match only by identity. Each
		// instance builds its own locator, so two different instances never compare equal.
		Object this$propertyFile = this.propertyFile;
		Object other$propertyFile = other.propertyFile;
		if (this$propertyFile == null ? other$propertyFile != null : !this$propertyFile.equals(other$propertyFile)) return false;
		Object this$masterControlProperties = this.properties;
		Object other$masterControlProperties = other.properties;
		if (this$masterControlProperties == null ? other$masterControlProperties != null : !this$masterControlProperties.equals(other$masterControlProperties)) return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		int result = 59 + propertyFile.hashCode();
		Object $masterControlProperties = properties;
		result = result * 59 + ($masterControlProperties == null ? 0 : $masterControlProperties.hashCode());
		return result;
	}

	@Override
	public String toString()
	{
		return "LicenseServerPropertiesImpl(file=" + propertyFile + ", masterControlProperties=" + properties + ")";
	}
}
