/*
 * One access point for four converters: client and server marshallers and unmarshallers.
 */
package ca.obbezo.licenseSystem.exchange;

public interface ClientMarshallFactory
{
	ClientMarshaller getClientMarshaller();
	ServerMarshaller getServerMarshaller();
	ClientUnMarshaller getClientUnMarshaller();
	ServerUnMarshaller getServerUnMarshaller();
}
