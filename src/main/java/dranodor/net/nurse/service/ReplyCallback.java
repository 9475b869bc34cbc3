package dranodor.net.nurse.service;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a reply's body to the requester's listener as it is when the reply arrives; a failure or
 * an empty reply goes to its onError with the server-busy note. No listener: the reply is dropped.
 */
public class ReplyCallback<T> implements Callback<T> {

    /** What every nurse requester's listener takes. */
    public interface Listener {
        void onSuccess(Object data);

        void onError(String error);
    }

    /** The requester's listener field, read when the reply arrives. */
    public interface Source {
        Listener listener();
    }

    private final Source source;

    public ReplyCallback(Source source) {
        this.source = source;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Listener listener = source.listener();
        if (listener == null) {
            return;
        }
        if (response.body() == null) {
            listener.onError("服务器繁忙，请稍后再试");
        } else {
            listener.onSuccess(response.body());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        Listener listener = source.listener();
        if (listener != null) {
            listener.onError("服务器繁忙，请稍后再试");
        }
    }
}
