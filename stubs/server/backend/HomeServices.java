package backend;

/**
 * The backend replacement's home services.
 */
class HomeServices {

    static void register(Backend b) {
    }
}
