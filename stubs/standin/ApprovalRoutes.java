/* Part of the stand-in server (see StandInServer): video approval. */
package standin;

class ApprovalRoutes {

    static void register(StandInServer s) {
    }
}
