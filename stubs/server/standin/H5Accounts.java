// Stand-in for the H5 games SDK's account server (register, login, guest, check_pst, SMS and image codes), its report and first-launch servers and its web pages.
package standin;

final class H5Accounts implements StandInServer.Handler {

    /** {uid, login_account} of an app_pst token this stand-in issued, else null. */
    static String[] userOfToken(String token) {
        return null;
    }
    @Override
    public StandInServer.Answer answer(StandInServer.Request r) {
        return null;
    }
}
