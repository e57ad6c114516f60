/* Part of the stand-in server (see StandInServer): the older version's API (util.ApiService, OrderApiService, nfc.ApiService). */
package standin;

class OldVersionRoutes {

    static void register(StandInServer s) {
    }
}
