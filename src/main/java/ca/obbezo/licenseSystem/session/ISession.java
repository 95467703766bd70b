package ca.obbezo.licenseSystem.session;

/** A session identified by its session id. */

public interface ISession {

	String getSessionId();
}
