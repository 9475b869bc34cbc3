package backend;

/**
 * The backend replacement's nurse2 services.
 */
class Nurse2Services {

    static void register(Backend b) {
    }
}
