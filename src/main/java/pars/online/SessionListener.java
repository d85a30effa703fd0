/*
 * Receives the SessionEvents fired by LoginWorker and by the login session.
 */
package pars.online;

public interface SessionListener {

	public void handleEvent(SessionEvent event);
}
