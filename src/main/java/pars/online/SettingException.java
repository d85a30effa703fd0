/*
 * ConfigException subtype with optional message text and no further state.
 */
package pars.online;

public final class SettingException extends ConfigException {

	public SettingException() {
	}

	/**
	 * @param message
	 */
	public SettingException(String message) {
		super(message);
	}
}
