package pars.online;

import java.util.EventObject;

/**
 * <p>Title: SessionEvent</p>
 * <p>Description: ids 0 password entered, 1 logged in, 2 ready for login,
 * 4 login failed, 6 message sent, 7 message not sent.</p>
 */

public final class SessionEvent extends EventObject {

	private int id;
	/**
	 * Null unless set: the password for id 0, the server's wire text for id 6.
	 */
	private byte bytes[];

	public SessionEvent(Object source, int id) {
		super(source);
		this.id = id;
	}

	public final int getId() {
		return this.id;
	}

	public final byte[] getBytes() {
		return this.bytes;
	}

	public final void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}
}
