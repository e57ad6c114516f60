/* Part of the stand-in server (see StandInServer): the bank e-account (msyh). */
package standin;

class BankRoutes {

    static void register(StandInServer s) {
    }
}
