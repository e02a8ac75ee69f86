// Stand-in for the fusion SDK's verify server (getToken), the pay-order server (retOrder) and what its login task and log service send.
package standin;

final class FusionServer implements StandInServer.Handler {
    @Override
    public StandInServer.Answer answer(StandInServer.Request r) {
        return null;
    }
}
