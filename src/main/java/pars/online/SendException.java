package pars.online;

/**
 * A request that did not reach the server, or that the server refused.
 */
public final class SendException extends ApplicationException {

	/**
	 * @param message
	 */
	public SendException(String message) {
		// Connection also wraps decode failures of answers in this type.
		super(message);
	}
}
