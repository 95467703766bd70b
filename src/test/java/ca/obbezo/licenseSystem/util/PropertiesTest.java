/*
 * Exercises the properties helpers: a PropertiesWrapper loaded from text, files and a Properties
 * object; typed lookups with defaults; system properties that fall back on unparsable values; a
 * version read from a classpath resource; and a map that ignores case. Each test builds its own
 * anonymous wrapper, and files go into a temporary folder.
 */
package ca.obbezo.licenseSystem.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Properties and settings. */
class PropertiesTest {

	/**
	 * JUnit injects a fresh temporary folder into this field for each test method.
	 */
	@TempDir
	Path folder;

	@Test
	void wrapperAppliesDefaultsOnlyToAbsentKeys() {
		PropertiesWrapper wrapper = new PropertiesWrapper() { };
		wrapper.load("count=3\nblank= \nflag=TRUE\nnet.port=1\nowner=Café Renée\n");
		assertEquals(3, wrapper.getIntegerProperty("count", 5));
		assertEquals("Café Renée", wrapper.getStringProperty("owner"));
		assertEquals(5, wrapper.getIntegerProperty("missing", 5));
		assertEquals(7L, wrapper.getLongProperty("missing", 7L));
		assertTrue(wrapper.getBooleanProperty("flag", false));
		// A value of only whitespace counts as present, so the default is not used: the wrapper
		// gives null for it, and parsing it as an integer throws instead of falling back to 5.
		assertNull(wrapper.getStringProperty("blank", "default"));
		assertThrows(NumberFormatException.class, () -> wrapper.getIntegerProperty("blank", 5));
		// The prefix is trimmed and matched without regard to case, so " NET." still finds
		// net.port.
		assertEquals(Collections.singletonMap("net.port", "1"), wrapper.getPropertiesStartingWith(" NET."));
	}

	@Test
	void wrapperStoresAndLoadsFiles() {
		PropertiesWrapper wrapper = new PropertiesWrapper() { };
		wrapper.load("name=value");
		File file = folder.resolve("settings.properties").toFile();
		wrapper.store(file);
		PropertiesWrapper read = new PropertiesWrapper() { };
		read.load(file);
		assertEquals("value", read.getStringProperty("name"));

		File missing = folder.resolve("missing.properties").toFile();
		// Loading a file that does not exist creates it; with the extra true argument, a missing
		// file throws instead.
		read.load(missing);
		assertTrue(missing.exists());
		assertThrows(RuntimeException.class, () -> read.load(folder.resolve("other.properties").toFile(), true));
		Properties replacement = new Properties();
		replacement.setProperty("other", "1");
		// Loading a Properties object replaces the contents rather than merging them, so the
		// earlier name key is gone.
		read.load(replacement);
		assertFalse(read.hasProperty("name"));
	}

	@Test
	void systemPropertiesFallBackOnBadValues() {
		System.setProperty("PropertiesTest.number", "x");
		try {
			assertEquals(9, SystemProperties.getInteger("PropertiesTest.number", 9));
			assertEquals(9L, SystemProperties.getLong("PropertiesTest.number", 9L));
			// "x" is not a valid boolean, yet the result is false rather than the default true;
			// only a missing key gives the default.
			assertFalse(SystemProperties.getBoolean("PropertiesTest.number", true));
			assertTrue(SystemProperties.getBoolean("PropertiesTest.missing", true));
		} finally {
			// Cleared in finally so this JVM-wide property does not leak into other tests.
			System.clearProperty("PropertiesTest.number");
		}
	}

	@Test
	void versionIsReadFromTheClasspath() throws Exception {
		File metaInf = folder.resolve("META-INF").toFile();
		metaInf.mkdirs();
		FileUtil.write(new File(metaInf, "build.properties"), "version=1.2.3.4");
		// A null parent keeps the search to the temporary folder, so nothing on the test classpath
		// can answer the lookup.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { folder.toUri().toURL() }, null)) {
			assertEquals("1.2.3.4", VersionReader.getVersion(VersionReader.getSystemProperties(loader, "build.properties")));
			// A resource that cannot be found gives the version 0.0.0.0.
			assertEquals("0.0.0.0", VersionReader.getVersion(VersionReader.getSystemProperties(loader, "absent.properties")));
		}
	}

	@Test
	void mapIgnoresCase() {
		CaseIgnoringMap<Integer> map = new CaseIgnoringMap<Integer>();
		map.put("Key", 1);
		// A put under a key that differs only in case replaces the entry and returns the old value
		// 1.
		assertEquals(1, map.put("KEY", 2));
		assertEquals(2, map.get("key"));
		assertTrue(map.containsKey("kEy"));
		assertEquals(1, map.size());
	}
}
