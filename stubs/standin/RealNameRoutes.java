/* Part of the stand-in server (see StandInServer): real-name checks and invitations. */
package standin;

class RealNameRoutes {

    static void register(StandInServer s) {
    }
}
