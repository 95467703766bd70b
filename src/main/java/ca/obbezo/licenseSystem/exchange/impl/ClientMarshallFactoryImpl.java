/*
 * Supplies one fixed set of helpers that turn license-exchange messages into XML strings and back,
 * for both client and server sides. Each factory builds its four helpers once, when constructed,
 * and its getters return those same instances on every call.
 */
package ca.obbezo.licenseSystem.exchange.impl;

import ca.obbezo.licenseSystem.exchange.ClientMarshallFactory;
import ca.obbezo.licenseSystem.exchange.ClientMarshaller;
import ca.obbezo.licenseSystem.exchange.ClientUnMarshaller;
import ca.obbezo.licenseSystem.exchange.ServerMarshaller;
import ca.obbezo.licenseSystem.exchange.ServerUnMarshaller;

public class ClientMarshallFactoryImpl implements ClientMarshallFactory {
	
	/**
	 * clientVersion is not read, so every call yields a new factory holding the same ...Impl6
	 * helpers.
	 */
	public static ClientMarshallFactory create(int clientVersion) {
		return new ClientMarshallFactoryImpl();
	}
	
	private ClientMarshallFactoryImpl(){}
	
	private final ClientMarshaller clientMarshaller = new ClientMarshallerImpl6();
	private final ClientUnMarshaller clientUnMarshaller = new ClientUnMarshallerImpl6();
	private final ServerMarshaller serverMarshaller = new ServerMarshallerImpl6();
	private final ServerUnMarshaller serverUnMarshaller = new ServerUnMarshallerImpl6();

	@Override
	public ClientMarshaller getClientMarshaller() {
		return clientMarshaller;
	}

	@Override
	public ClientUnMarshaller getClientUnMarshaller() {
		return clientUnMarshaller;
	}

	@Override
	public ServerMarshaller getServerMarshaller() {
		return serverMarshaller;
	}

	@Override
	public ServerUnMarshaller getServerUnMarshaller() {
		return serverUnMarshaller;
	}

	
	
	
}
