/*
 * Agrees a key between two DiffieHellmanExchange objects, builds a SessionCipher for each side,
 * and checks that text encrypted by one side is decrypted by the other. Also checks that a wrong
 * key or damaged input throws. Finally checks that EncryptedClientSession encrypts outgoing
 * request XML and rejects replies it cannot decrypt or parse.
 */
package ca.obbezo.licenseSystem.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ca.obbezo.licenseSystem.DiffieHellmanExchange;
import ca.obbezo.licenseSystem.SessionCipher;
import ca.obbezo.licenseSystem.exceptions.ClientSessionException;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequest;
import ca.obbezo.licenseSystem.exchange.xml.AccessRequestReply;
import ca.obbezo.licenseSystem.exchange.xml.SessionMessage;
import ca.obbezo.licenseSystem.http.UrlConnectionAdapter;
import ca.obbezo.licenseSystem.xml.LSDRJAXBUtils;

import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

/** What one side encrypts with the agreed key the other decrypts. */
class SessionCipherTest {

	private static SessionCipher[] agree() {
		DiffieHellmanExchange client = new DiffieHellmanExchange();
		DiffieHellmanExchange server = new DiffieHellmanExchange();
		// Each side must hold the other's encoded public key before computeSharedSecret runs; both
		// then derive the same secret.
		client.setPeerPublicKey(server.getEncodedPublicKey());
		server.setPeerPublicKey(client.getEncodedPublicKey());
		client.computeSharedSecret();
		server.computeSharedSecret();
		return new SessionCipher[] { new SessionCipher(client.getSharedSecret()), new SessionCipher(server.getSharedSecret()) };
	}

	/**
	 * A triple-DES key of 24 equal bytes, so keys with different fill values differ.
	 */
	private static SessionCipher fixedKey(int fill) {
		byte[] key = new byte[24];
		Arrays.fill(key, (byte) fill);
		return new SessionCipher(new SecretKeySpec(key, "DESede"));
	}

	@Test
	void agreedKeysDecryptEachOther() {
		SessionCipher[] sides = agree();
		// The non-ASCII characters check that the text's encoding survives the round trip.
		String text = "<session-auth-request>\u00e9t\u00e9</session-auth-request>";
		String cipherText = sides[0].encrypt(text);
		assertNotEquals(text, cipherText);
		assertEquals(text, sides[1].decrypt(cipherText));
	}

	@Test
	void wrongKeyOrGarbageFails() {
		String cipherText = fixedKey(1).encrypt("secret text");
		// Each of these throws: a different key, text that is not Base64, and Base64 too short to
		// be a cipher block.
		assertThrows(RuntimeException.class, () -> fixedKey(2).decrypt(cipherText));
		assertThrows(RuntimeException.class, () -> fixedKey(1).decrypt("not base64 !"));
		assertThrows(RuntimeException.class, () -> fixedKey(1).decrypt("AAAA"));
	}

	@Test
	void sessionCarriesEncryptedMessagesAndRefusesWhatItCannotRead() throws Exception {
		SessionCipher[] sides = agree();
		IClientSession session = EncryptedClientSession.create("s1", sides[0]);
		AccessRequest ar = new AccessRequest();
		ar.setSessionId("s1");
		// The session id travels in the clear on the SessionMessage, and only the content is
		// encrypted.
		SessionMessage sent = UrlConnectionAdapter.unmarshalMessage(session.createRequest(ar));
		assertEquals("s1", sent.getSessionId());
		assertEquals("s1", LSDRJAXBUtils.unmarshalFromXmlString(sides[1].decrypt(sent.getContent()), AccessRequest.class).getSessionId());

		AccessRequestReply reply = new AccessRequestReply();
		reply.setSessionId("s1");
		SessionMessage answer = new SessionMessage();
		answer.setSessionId("s1");
		// The reply is built as the server side would build it: XML encrypted with that side's
		// cipher and wrapped in a SessionMessage.
		answer.setContent(sides[1].encrypt(LSDRJAXBUtils.marshalToXmlString(reply)));
		assertEquals("s1", session.getAccessRequestReply(UrlConnectionAdapter.marshalMessage(answer)).getSessionId());

		// Both content encrypted with an unrelated key and text that is not XML surface as
		// ClientSessionException.
		answer.setContent(fixedKey(3).encrypt("<accessRequestReply/>"));
		String foreign = UrlConnectionAdapter.marshalMessage(answer);
		assertThrows(ClientSessionException.class, () -> session.getAccessRequestReply(foreign));
		assertThrows(ClientSessionException.class, () -> session.getUpdateRequestReply("not xml"));
	}
}
