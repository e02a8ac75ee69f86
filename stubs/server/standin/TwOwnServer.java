// Stand-in for the fusion SDK's own server (login, register, forget and reset password, log upload).
package standin;

final class TwOwnServer implements StandInServer.Handler {

    /** {userID, username} of a token this stand-in issued, else null. */
    static String[] userOfToken(String token) {
        return null;
    }
    @Override
    public StandInServer.Answer answer(StandInServer.Request r) {
        return null;
    }
}
