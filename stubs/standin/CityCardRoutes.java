/* Part of the stand-in server (see StandInServer): city card, addresses and insurance. */
package standin;

class CityCardRoutes {

    static void register(StandInServer s) {
    }
}
