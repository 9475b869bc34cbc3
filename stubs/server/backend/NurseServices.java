package backend;

/**
 * The backend replacement's nurse services.
 */
class NurseServices {

    static void register(Backend b) {
    }
}
