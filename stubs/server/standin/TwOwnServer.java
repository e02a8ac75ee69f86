// Stand-in for the fusion SDK's own server (login, register, forget and reset password, log upload).
package standin;

final class TwOwnServer implements StandInServer.Handler {
    @Override
    public StandInServer.Answer answer(StandInServer.Request r) {
        return null;
    }
}
