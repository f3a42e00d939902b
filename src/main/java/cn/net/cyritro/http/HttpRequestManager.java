/*
 * Sends HTTP requests through Hutool and returns the response as text, through one shared instance
 * from me(). Three of the calls first rewrite each JSON key in a JSON string body from camelCase
 * to underscore form before posting. The map variant serializes its keys unchanged. The byte
 * variant returns the response as Base64 text, and the GET variant sends no body.
 */
package cn.net.cyritro.http;

import cn.hutool.core.codec.Base64Encoder;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;

import java.util.HashMap;

public class HttpRequestManager {

    private static HttpRequestManager me = new HttpRequestManager();

    public static HttpRequestManager me() {
        return me;
    }

    /**
     * 返回响应
     *
     * @param url
     * @param body
     * @return
     */
    public String getResult(String url, String body) {
        /**
         * body 是json转为String,且属性进行下划线处理,和传输过去的属性一致
         */
        body = ReUtil.replaceAll(body, "([{,]\\s*\")([^\"]+)(\"\\s*:)", m -> m.group(1) + StrUtil.toUnderlineCase(m.group(2)) + m.group(3));
        // The rewrite above only touches a quoted name that follows { or , and precedes a colon,
        // so nested keys change too: {"userName":1,"a":{"bTc":2}} becomes
        // {"user_name":1,"a":{"b_tc":2}}.
        return HttpUtil.post(url, body);
    }

    /**
     * 返回响应
     *
     * @param url
     * @param map
     * @return
     */
    public String getResult(String url, HashMap map) {
        return HttpUtil.post(url, JSONUtil.toJsonStr(map));
    }


    /**
     * 返回字节流
     *
     * @param url
     * @param body
     * @return
     */
    public String getResultBytes(String url, String body) {
        /**
         * body 是json转为String,且属性进行下划线处理,和传输过去的属性一致
         */
        body = ReUtil.replaceAll(body, "([{,]\\s*\")([^\"]+)(\"\\s*:)", m -> m.group(1) + StrUtil.toUnderlineCase(m.group(2)) + m.group(3));
        // The response is read as raw bytes and Base64-encoded so that binary content fits in the
        // returned String.
        byte[] bytes = HttpRequest.post(url).body(body).execute().bodyBytes();
        return Base64Encoder.encode(bytes);
    }


    /**
     * 返回get响应
     *
     * @param url
     * @return
     */
    public String getResultByGet(String url) {
        return HttpUtil.get(url);
    }


    /**
     * 返回响应
     *
     * @param url
     * @param body
     * @return
     */
    public String getResult(String url, String body, HashMap headers) {
        /**
         * body 是json转为String,且属性进行下划线处理,和传输过去的属性一致
         */
        body = ReUtil.replaceAll(body, "([{,]\\s*\")([^\"]+)(\"\\s*:)", m -> m.group(1) + StrUtil.toUnderlineCase(m.group(2)) + m.group(3));

        return HttpRequest.post(url).body(body).addHeaders(headers).execute().body();
    }
}
