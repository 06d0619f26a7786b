/*
 * Converts an OkHttp response body into the bean type that the concrete subclass names as its type
 * argument, parsing the body's character stream with a new Gson each time.
 */
package base.http.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * OkGo callback that turns the JSON reply into the bean named by the subclass's type argument
 * (e.g. {@code class EpgCallback extends JsonCallback<EpgResp>}). An empty body gives null;
 * text that is not valid JSON for the bean fails the request (onError).
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // Reads the type argument from the immediate superclass, so the concrete class must extend
        // JsonCallback directly with a concrete type; a raw or deeper subclass makes this cast
        // fail.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(body.charStream(), type);
    }
}
