/*
 * Callback interface for changes to users, sessions, game state and incoming chat messages.
 */
package cyvarex.egons;

public interface ServerListener {
    
    public void updateUsers();
    
    public void updateSessions();
    
    public void updateState();
    
    public void updateChat(int senderId, String message);
    
}
