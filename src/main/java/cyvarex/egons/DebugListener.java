/*
 * Receives Debug's errors, logs and game logs, the latter with their session.
 */
package cyvarex.egons;

public interface DebugListener {

		public void sendLog(String msg);

		public void sendError(String msg);

		public void sendGameLog(String msg, int session);

}
