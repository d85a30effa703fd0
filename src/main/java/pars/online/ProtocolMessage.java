/*
 * A mutable holder that MessageCodec encodes and decodes; the body array is stored and returned as
 * given, not copied.
 */
package pars.online;

/**
 * <p>Title: ProtocolMessage</p>
 * <p>Description: a timeout in seconds, a header text and a body.</p>
 */

public final class ProtocolMessage {

	private int timeout;
	private String headerText;
	private byte body[];
	private long timestamp;

	public ProtocolMessage() {
	}

	public final int getTimeout() {
		return this.timeout;
	}

	public final void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public final String getHeaderText() {
		return this.headerText;
	}

	public final void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	public final byte[] getBody() {
		// Returns the stored array itself, so a caller's changes show up in the message.
		return this.body;
	}

	public final void setBody(byte[] body) {
		this.body = body;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
