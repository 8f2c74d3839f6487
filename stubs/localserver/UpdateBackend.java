/* Placeholder: the app-update part of the local server (owned by the update work). */
package localserver;

final class UpdateBackend {
    static void register(StationServer server) {
    }
}
