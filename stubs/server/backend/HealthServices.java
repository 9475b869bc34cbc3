package backend;

/**
 * The backend replacement's health services.
 */
class HealthServices {

    static void register(Backend b) {
    }
}
