package modulebase.net.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands an answer to a ResultListener: the body to onSuccess, or ResponseCallback.MSG_BUSY to
 * onFailure when nothing came back. Without a listener the answer is dropped.
 */
public class ListenerCallback<T> implements Callback<T> {

    private final ResultListener listener;

    public ListenerCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (listener == null) {
            return;
        }
        if (response.body() == null) {
            listener.onFailure(ResponseCallback.MSG_BUSY);
        } else {
            listener.onSuccess(response.body());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (listener != null) {
            listener.onFailure(ResponseCallback.MSG_BUSY);
        }
    }
}
