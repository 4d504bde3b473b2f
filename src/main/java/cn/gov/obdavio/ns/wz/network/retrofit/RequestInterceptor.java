/*
 * Rewrites each outgoing OkHttp request before it is sent. A request with a url_name header loses
 * that header and gets its scheme, host and port from a server chosen by the header value. Its
 * original path and query are kept. Any other request with a body has that body read as text,
 * encrypted through CryptoManager, Base64-encoded and put back, and a hex timestamp query
 * parameter is added to its URL. Requests without a body go through untouched.
 */
package cn.gov.obdavio.ns.wz.network.retrofit;

import cn.gov.obdavio.ns.wz.WzApp;
import android.util.Base64;

import cn.gov.obdavio.ns.wz.utils.CryptoManager;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * @Description :     请求拦截
 */

public class RequestInterceptor implements Interceptor {

    /**
     * Tagged requests are only re-routed, never encrypted. Other requests with a non-multipart
     * body get their body encrypted and Base64-encoded. A failure to encrypt sends the original
     * request unchanged.
     */
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpOldUrl = request.url();// 取出request对象中的url链接对象HttpUrl
        Request.Builder mRequestBuilder = request.newBuilder();

        // Only the first url_name value is read, and the header is removed from the builder so the
        // server never sees it.
        List<String> urlNames = request.headers("url_name");
        if (urlNames.size() > 0) {
            mRequestBuilder.removeHeader("url_name");//移除url_name
            String urlName=urlNames.get(0);//取出第一个url，一般只有一个
            HttpUrl httpNewUrl;
            if ("url_auth_term".equals(urlName)) {
                // The new address comes from WzApp.server applied to a fixed address; only its
                // scheme, host and port are used below.
                httpNewUrl=HttpUrl.parse(WzApp.server("https://torvetor.service.example/"));
            } else if ("url_license".equals(urlName)){
                httpNewUrl=HttpUrl.parse(WzApp.server("https://rz.gateway.example/v2/api/"));
            } else {
                // An unknown name keeps the old URL, so the rebuild below changes nothing except
                // dropping the url_name header.
                httpNewUrl = httpOldUrl;
            }

            // The old URL is rebuilt with the new scheme, host and port only, so path segments in
            // the chosen address (such as v2/api/) are not applied and the request keeps its own
            // path and query.
            return chain.proceed(mRequestBuilder.url(httpOldUrl.newBuilder()
                    .scheme(httpNewUrl.scheme())
                    .host(httpNewUrl.host())
                    .port(httpNewUrl.port())
                    .build()).build());
        }

        RequestBody requestBody = request.body();//获取请求体
        Charset charset = StandardCharsets.UTF_8;
        if (requestBody != null) {
            MediaType mediaType = requestBody.contentType();
            if (mediaType != null) {
                // A charset declared on the body's content type replaces the UTF-8 default and is
                // used to read the body text below.
                charset = mediaType.charset(charset);
                if (mediaType.type().toLowerCase().equals("multipart")) {
                    //上传文件时不加密
                    return chain.proceed(request);
                }
            }


            try {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);

                // Leading and trailing whitespace is trimmed before encryption, so the encrypted
                // text can differ from the bytes the body held.
                String requestStr = buffer.readString(charset).trim();
                requestStr = URLEncoder.encode(requestStr, "utf-8");
                requestStr = URLDecoder.decode(requestStr, "utf-8");

                // getBytes() uses the platform default charset, not the charset used to read the
                // body.
                byte[] intput = requestStr.getBytes();
                intput = CryptoManager.getInstance().encryptRequest(intput);
                // A null or empty result from the encryptor sends the original, unencrypted
                // request instead.
                if (intput == null || intput.length == 0) {
                    return chain.proceed(request);
                }

                byte[] boutput = Base64.encode(intput, Base64.DEFAULT);

                // The original content type is kept for the Base64 text; a body without a content
                // type gets a null media type here.
                RequestBody rq = RequestBody.create(mediaType, boutput);
                // Only POST and PUT receive the encrypted body; any other method keeps its
                // original body from newBuilder but still gets the networktime parameter below.
                switch (request.method().toLowerCase().trim()) {
                    case "post":
                        mRequestBuilder.post(rq);
                        break;
                    case "put":
                        mRequestBuilder.put(rq);
                        break;
                    default:
                        break;
                }


                // The timestamp is the current millisecond clock in lowercase hex; for example, a
                // reading of 4096 ms gives networktime=0x1000.
                mRequestBuilder.url(httpOldUrl.newBuilder().addQueryParameter("networktime", "0x" + Long.toHexString(System.currentTimeMillis())).build());
                return chain.proceed(mRequestBuilder.build());
            } catch (IOException e) {
                // A failed send is not sent again, so nothing goes out twice or in plain text.
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                // Any other exception while reading or encrypting the body falls back to the
                // original request.
                return chain.proceed(request);
            }
        }
        return chain.proceed(request);
    }
}
