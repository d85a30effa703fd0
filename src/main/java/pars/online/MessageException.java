package pars.online;

/**
 * An ApplicationException with an optional message.
 */
public final class MessageException extends ApplicationException {

	public MessageException() {
	}

	/**
	 * @param message
	 */
	public MessageException(String message) {
		super(message);
	}
}
