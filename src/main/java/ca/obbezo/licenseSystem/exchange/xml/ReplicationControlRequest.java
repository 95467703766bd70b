/*
 * Message telling a replication peer which control command to run, with a last grant-or-release
 * time for commands that need one. JAXB maps both fields, and equals and hashCode use both.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ReplicationControlRequest {
	
	/**
	 * NOT_SET is the first constant, but a freshly built request holds a null command, not
	 * NOT_SET, until one is set.
	 */
	public static enum Command {
		NOT_SET,
		DELETE_ALL_ACCESS_GRANTS,
		GET_LAST_GRANT_OR_RELEASE_TIME,
		SET_LAST_GRANT_OR_RELEASE_TIME,
	}
	
	@XmlElement(name="command",required=true)
	Command command;
	@XmlElement(name="lastAccessGrantOrReleaseTime",required=false)
	private long lastAccessGrantOrReleaseTime;
	
	
	public Command getCommand() {
		return command;
	}

	
	public long getLastAccessGrantOrReleaseTime() {
		return lastAccessGrantOrReleaseTime;
	}

	
	public void setCommand(Command command) {
		this.command = command;
	}

	
	public void setLastAccessGrantOrReleaseTime(
			long lastAccessGrantOrReleaseTime) {
		this.lastAccessGrantOrReleaseTime = lastAccessGrantOrReleaseTime;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof ReplicationControlRequest)) {
			return false;
		}
		ReplicationControlRequest other = (ReplicationControlRequest) o;
		if (!other.canEqual(this)) {
			return false;
		}
		Object this$command = getCommand();
		Object other$command = other.getCommand();
		if (this$command == null ? other$command != null : !this$command.equals(other$command)) {
			return false;
		}
		if (getLastAccessGrantOrReleaseTime() != other.getLastAccessGrantOrReleaseTime()) {
			return false;
		}
		return true;
	}

	
	protected boolean canEqual(Object other) {
		return other instanceof ReplicationControlRequest;
	}

	
	@Override
	public int hashCode() {
		int result = 1;
		Object $command = getCommand();
		result = result * 59 + ($command == null ? 0 : $command.hashCode());
		long $lastAccessGrantOrReleaseTime = getLastAccessGrantOrReleaseTime();
		// Folds the 64-bit time into an int by XORing its high and low halves; with a null command
		// and time 0 the result is 59 * 59 = 3481.
		result = result * 59 + (int) ($lastAccessGrantOrReleaseTime >>> 32 ^ $lastAccessGrantOrReleaseTime);
		return result;
	}
	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ReplicationControlRequest(");
		sb.append("command=").append(getCommand()).append(", ");
		sb.append("lastAccessGrantOrReleaseTime=").append(getLastAccessGrantOrReleaseTime()).append(")");
		return sb.toString();
	}
}
