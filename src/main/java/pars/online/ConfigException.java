/*
 * A checked exception with an optional detail message.
 */
package pars.online;

public class ConfigException extends Exception {

	public ConfigException() {
	}

	/**
	 * @param message
	 */
	public ConfigException(String message) {
		super(message);
	}
}
