/*
 * Exercises the static FeatureRepository, Feature equality, and the number-to-constant lookups of
 * DenialReasonCode and ClientType; the tests share only the repository's contents.
 */
package ca.obbezo.licenseSystem.featureRepository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ca.obbezo.licenseSystem.Feature;
import ca.obbezo.licenseSystem.IFeature;
import ca.obbezo.licenseSystem.exchange.DenialReasonCode;
import ca.obbezo.licenseSystem.session.ClientType;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/** Features, the repository, denial reasons and client types. */
class FeatureCatalogueTest {

	@Test
	void repositoryReturnsRegisteredCopiesOrPlainFeatures() {
		Feature registered = new Feature("CAT-1", "Catalogued", "first");
		// Whether the lookup is by id string or by a bare Feature with the same id, it yields the
		// registered name and description.
		FeatureRepository.add(Collections.<IFeature>singleton(registered));
		Feature found = FeatureRepository.lookupById("CAT-1");
		assertEquals("Catalogued", found.getName());
		assertEquals("first", FeatureRepository.lookupById(Feature.create("CAT-1")).getDescription());

		FeatureRepository.add(new Feature("CAT-1", "Renamed", "second"));
		// The feature fetched before the second add still reads "Catalogued", so a lookup hands
		// out an object that later adds do not change; the second add replaces the entry for later
		// lookups.
		assertEquals("Catalogued", found.getName());
		assertEquals("Renamed", FeatureRepository.lookupById("CAT-1").getName());

		// A feature that was never added comes back as the very object passed in, or, when looked
		// up by string, as a feature whose name is its id.
		Feature unknown = Feature.create("CAT-UNKNOWN");
		assertSame(unknown, FeatureRepository.lookupById(unknown));
		assertEquals("CAT-UNKNOWN", FeatureRepository.lookupById("CAT-UNKNOWN").getName());
	}

	@Test
	void featuresAreEqualByIdAlone() {
		// Name and description take no part in equals or hashCode; only the id counts.
		assertEquals(new Feature("F", "a", "b"), Feature.create("F"));
		assertEquals(Feature.create("F").hashCode(), new Feature("F", "a", "b").hashCode());
		assertNotEquals(Feature.create("F"), Feature.create("G"));
	}

	@Test
	void codesAndTypesAreLookedUp() {
		assertSame(DenialReasonCode.FEATURE_NOT_AVAILABLE, DenialReasonCode.lookup(5));
		// An unmapped code such as 99 falls back to UNKNOWN, whose message is empty rather than
		// null.
		DenialReasonCode unknown = DenialReasonCode.lookup(99);
		assertSame(DenialReasonCode.UNKNOWN, unknown);
		assertEquals("", unknown.getMessage());

		// Client types map from and to the strings "1" and "2"; another string such as "3" is
		// refused with IllegalArgumentException.
		assertSame(ClientType.win_native, ClientType.toType("2"));
		assertEquals("1", ClientType.win_java.toString());
		assertThrows(IllegalArgumentException.class, () -> ClientType.toType("3"));
	}
}
