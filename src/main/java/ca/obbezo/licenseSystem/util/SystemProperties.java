/*
 * Static helpers that read JVM system properties and parse them, returning the caller's default
 * when the property is missing or blank.
 */
package ca.obbezo.licenseSystem.util;

import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * <p>Provides a simpler interface for retrieving system properties, with support
 * for a default value.</p>
 */
public class SystemProperties {

	private static final Logger logger = Logger.getLogger(SystemProperties.class.getName());
	private static final String ERRMSG_FMT = "invalid value %s=%s";

	private SystemProperties() {
		// util
	}

	public static Long getLong(String name, Long defaultValue) {
		String valueStr = System.getProperty(name);
		if(StringUtils.isNotBlank(valueStr)) {
			try {
				// Unparsable text, including digits with surrounding spaces such as " 5", is
				// logged as "invalid value name= 5" and the default is returned.
				return Long.valueOf(valueStr);
			} catch (NumberFormatException e) {
				logger.severe(String.format(ERRMSG_FMT, name, valueStr));
			}
		}
		return defaultValue;
	}

	public static Integer getInteger(String name, Integer defaultValue) {
		String valueStr = System.getProperty(name);
		if(StringUtils.isNotBlank(valueStr)) {
			try {
				return Integer.valueOf(valueStr);
			} catch (NumberFormatException e) {
				logger.severe(String.format(ERRMSG_FMT, name, valueStr));
			}
		}
		return defaultValue;
	}

	public static Boolean getBoolean(String name, Boolean defaultValue) {
		String valueStr = System.getProperty(name);
		if(StringUtils.isNotBlank(valueStr)) {
			try {
				// parseBoolean never throws: any non-blank value other than true in any case gives
				// false, so "yes" returns false even with a true default.
				return Boolean.parseBoolean(valueStr);
			} catch (NumberFormatException e) {
				logger.severe(String.format(ERRMSG_FMT, name, valueStr));
			}
		}
		return defaultValue;
	}
}
