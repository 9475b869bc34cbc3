package backend;

/**
 * The backend replacement's account services.
 */
class AccountServices {

    static void register(Backend b) {
    }
}
