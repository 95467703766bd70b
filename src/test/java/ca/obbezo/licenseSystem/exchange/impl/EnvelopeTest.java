/*
 * Pins down how ClientRequestImpl wraps a payload with a version, and how it reads back text that
 * is not such a wrapper as version 3. Also covers how ServerReplyImpl writes and reads either a
 * success flag with a payload or an error message, refusing states that mix or lack them.
 */
package ca.obbezo.licenseSystem.exchange.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.obbezo.licenseSystem.exchange.ClientRequest;
import ca.obbezo.licenseSystem.exchange.ServerReply;
import ca.obbezo.licenseSystem.service.impl.ServiceReplyImpl;

import org.junit.jupiter.api.Test;

/** The versioned request envelope and the reply envelope. */
class EnvelopeTest {

	@Test
	void requestPayloadKeepsItsVersion() {
		ClientRequest request = new ClientRequestImpl();
		// The payload holds an escaped ampersand, so it must survive the envelope exactly as
		// written, without being unescaped.
		String payload = "<accessRequest><tag>a &amp; b</tag></accessRequest>";
		String envelope = request.setPayload(payload, 6);
		assertEquals(payload, request.getPayload(envelope));
		assertEquals(6, request.getPayloadVersion());
		// Version 0 is refused when the envelope is built.
		assertThrows(IllegalArgumentException.class, () -> request.setPayload(payload, 0));
	}

	@Test
	void anythingButAVersionedEnvelopeIsARawVersion3Payload() {
		ClientRequest request = new ClientRequestImpl();
		assertEquals("raw text", request.getPayload("raw text"));
		assertEquals(3, request.getPayloadVersion());
		assertEquals("<other/>", request.getPayload("<other/>"));
		assertEquals(3, request.getPayloadVersion());
		// Even the envelope's own root element, without a version attribute, is returned whole as
		// a raw version 3 payload.
		String unversioned = "<ClientRequestImpl><payload>p</payload></ClientRequestImpl>";
		assertEquals(unversioned, request.getPayload(unversioned));
		assertEquals(3, request.getPayloadVersion());
		// A versioned but empty envelope gives an empty payload and still records its version,
		// here 5.
		assertEquals("", request.getPayload("<ClientRequestImpl version=\"5\"/>"));
		assertEquals(5, request.getPayloadVersion());
		assertThrows(RuntimeException.class, () -> request.getPayload(null));
	}

	@Test
	void replyCarriesPayloadOrErrorMessage() {
		ServerReply reply = new ServerReplyImpl();
		reply.setSuccessful(true);
		reply.setPayLoad("<x/>");
		ServerReply read = new ServerReplyImpl();
		// The reply is read into a fresh object from another reply's XML, so nothing is carried
		// over in memory.
		read.setXml(reply.getXml());
		assertTrue(read.isSuccessful());
		assertEquals("<x/>", read.getPayLoad());

		ServerReply failed = new ServerReplyImpl();
		failed.setErrorMessage("no licence");
		read.setXml(failed.getXml());
		assertFalse(read.isSuccessful());
		assertEquals("no licence", read.getErrorMessage());

		// Setting success on a reply that already has an error message makes it inconsistent, and
		// a new reply with neither also cannot be written.
		failed.setSuccessful(true);
		assertThrows(IllegalArgumentException.class, failed::getXml);
		assertThrows(IllegalArgumentException.class, new ServerReplyImpl()::getXml);
	}

	@Test
	void malformedRepliesAreRefused() {
		ServerReply reply = new ServerReplyImpl();
		reply.setSuccessful(true);
		String xml = reply.getXml();
		// XML written by ServerReplyImpl is refused by ServiceReplyImpl, so the two reply types
		// are not interchangeable.
		assertThrows(RuntimeException.class, () -> ServiceReplyImpl.create().setXml(xml));
		assertThrows(RuntimeException.class, () -> reply.setXml(" "));
		assertThrows(RuntimeException.class, () -> reply.setXml("not xml"));
		// A root element with no success flag, or with successful="false" but no error message, is
		// refused just like text that is not XML.
		assertThrows(RuntimeException.class, () -> reply.setXml("<ServerReplyImpl/>"));
		assertThrows(RuntimeException.class, () -> reply.setXml("<ServerReplyImpl successful=\"false\"/>"));
	}
}
