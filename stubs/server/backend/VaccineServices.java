package backend;

/**
 * The backend replacement's vaccine services.
 */
class VaccineServices {

    static void register(Backend b) {
    }
}
