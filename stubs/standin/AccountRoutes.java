/* Part of the stand-in server (see StandInServer): sign-up, log-in and account security (Chinese version), FAQ and feedback. */
package standin;

class AccountRoutes {

    static void register(StandInServer s) {
    }
}
