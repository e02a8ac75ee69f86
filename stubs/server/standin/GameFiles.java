// Stand-in for the game's serverlist and the update server (an update JSON and an apk file).
package standin;

final class GameFiles implements StandInServer.Handler {
    @Override
    public StandInServer.Answer answer(StandInServer.Request r) {
        return null;
    }
}
