/* Placeholder: the CDSS / ACCS / Agoo part of the local server (owned by the sync work). */
package localserver;

final class SyncBackend {
    static void register(StationServer server) {
    }
}
