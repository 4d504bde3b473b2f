/*
 * Retrofit converter factory built through create, holding one Gson for both directions. It
 * returns a converter for every type, so Retrofit never consults any converter factory added after
 * it.
 */
package cn.gov.obdavio.ns.wz.network.retrofit;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Responses go through GsonResponseBodyConverter (decrypts when needed and checks the return
 * code). Request bodies are JSON: a String body is sent as it is, any other object as Gson JSON.
 */
public class ResponseConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    public static ResponseConverterFactory create(Gson gson) {
        return new ResponseConverterFactory(gson);
    }

    private ResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseBodyConverter<>(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // When gson is null, request bodies still serialize with a default Gson. The response
        // converter receives the null unchanged.
        final Gson requestGson = gson != null ? gson : new Gson();
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                // A String is sent as already-built JSON, so ApiClient's JSON text is not turned
                // into a quoted JSON string literal, as Gson would do.
                String json = value instanceof String ? (String) value : requestGson.toJson(value);
                return RequestBody.create(MEDIA_TYPE, json);
            }
        };
    }
}
