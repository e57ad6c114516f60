/* Part of the stand-in server (see StandInServer): traffic fines (jgjf). */
package standin;

class TrafficRoutes {

    static void register(StandInServer s) {
    }
}
