/*
 * Checks what createRequestedFeature builds: the feature id is kept, each call gets its own fresh
 * request id, a feature registered in FeatureRepository lends its name, and a blank id gives no
 * feature but still a request id.
 */
package ca.obbezo.licenseSystem.exchange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import ca.obbezo.licenseSystem.Feature;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequest;
import ca.obbezo.licenseSystem.exchange.xml.RequestedFeature;
import ca.obbezo.licenseSystem.featureRepository.FeatureRepository;

import org.junit.jupiter.api.Test;

class ExchangeFactoryTest {

	private final ExchangeFactory factory = new ExchangeFactory();

	@Test
	void requestedFeatureCarriesTheFeatureAndARequestIdOfItsOwn() {
		RequestedFeature plain = factory.createRequestedFeature("FEATURE-A");
		assertEquals("FEATURE-A", plain.getFeatureId());
		assertNotNull(plain.getRequestId());
		assertNotEquals("FEATURE-A", plain.getRequestId());
		// Two requests for the same feature must not share a request id, so the id is not derived
		// from the feature.
		assertNotEquals(plain.getRequestId(), factory.createRequestedFeature("FEATURE-A").getRequestId());

		// FeatureRepository.add is static, so the registered feature stays visible to later tests
		// in the same run.
		FeatureRepository.add(new Feature("FEATURE-REGISTERED", "Registered", "A registered feature"));
		RequestedFeature registered = factory.createRequestedFeature("FEATURE-REGISTERED");
		assertEquals("Registered", registered.getName());

		AccessRequest request = factory.createAccessRequest();
		request.addRequestedFeature(registered);
		// The expected text for one feature is a newline, a tab, the name, the id in parentheses,
		// then " rid=" and the request id.
		assertEquals("\n\tRegistered(FEATURE-REGISTERED) rid=" + registered.getRequestId(), request.getRequestFeaturesString());
	}

	@Test
	void blankIdGivesAnEmptyRequest() {
		// A single space counts as blank, so no Feature is created, yet a request id is still
		// assigned.
		RequestedFeature empty = factory.createRequestedFeature(" ");
		assertNull(empty.getFeature());
		assertNotNull(empty.getRequestId());
	}
}
