package modulebase.net.api;

/**
 * The listener of a request that hands the whole answer to its caller: onSuccess gets the parsed
 * body (the caller checks its code), onFailure the message when nothing came back.
 */
public interface ResultListener {

    void onSuccess(Object res);

    void onFailure(String msg);
}
