/*
 * Contract for a user session: token and user-id access, login with an activation callback, logout
 * and clear, validity and expiry checks, and time formatting.
 */
package unnamed;

public interface Session {

    String getToken();

    String getUserId();

    String formatTime(long millisOffset);

    void setToken(String token);

    void login(String userId, ActivationCallback2 callback);

    boolean isLoggedIn();

    void logout();

    void setUserId(String userId);

    boolean isExpired();

    boolean isValid();

    void clear();
}
