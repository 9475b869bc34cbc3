package backend;

/**
 * The backend replacement's consult services.
 */
class ConsultServices {

    static void register(Backend b) {
    }
}
