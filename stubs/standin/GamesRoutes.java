/* Part of the stand-in server (see StandInServer): the Games version for foreign visitors. */
package standin;

class GamesRoutes {

    static void register(StandInServer s) {
    }
}
