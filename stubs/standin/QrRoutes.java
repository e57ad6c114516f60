/* Part of the stand-in server (see StandInServer): QR identity exchange, the MQTT HTTP gateway and QR payments. */
package standin;

class QrRoutes {

    static void register(StandInServer s) {
    }
}
