/*
 * Adds a Base64 "sign" query parameter to a `URI` or OkHttp `HttpUrl`. The value is computed from
 * the URL's path plus query and at most the first 100 bytes of the request body. With a non-empty
 * key, the value is a SHA-256 digest of path, key and body prefix. Without a key, it comes from
 * `Signature.sign` over the path bytes and the body prefix. The public sign overloads only choose
 * between these two routes. The private helpers build the string to sign, compute the bytes and
 * rebuild the URL with the parameter placed after any existing query.
 */
package io.jalrovik.rtc.utils;

import android.log.L;
import android.text.TextUtils;
import android.util.Base64;
import android.utils.Signature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.HttpUrl;

/**
 * 签名工具类
 *
 */
public class SignUtil {
    /**
     * Charset used to turn the path and the key into bytes, so both sides of a signature must use
     * UTF-8.
     */
    private static Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
    private static final String TAG = "SignUtil";

    /**
     * 取前100数据
     */
    private static final int DATA_LENGTH_BORDER = 100;

    /**
     * 使用SHA-256算法，对url+signContent+100data作哈希求签名
     *
     * @param urlPath       相对路径
     * @param sign   签名密钥信息
     * @param data   数据流
     * @return 签名数据
     */
    private static byte[] getContentSignData(String urlPath, byte[] data,String sign) {
        // The hashed input is the URL bytes, then the key bytes, then the body prefix, in that
        // order. A 250-byte body adds bytes 0–99, a 40-byte body adds all 40, and a null body adds
        // nothing.
        byte[] url=urlPath.getBytes(DEFAULT_CHARSET);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out.write(url);//写url
            out.write(sign.getBytes(DEFAULT_CHARSET));//写签名密钥

            //写数据
            if (data != null){
                if (data.length >= DATA_LENGTH_BORDER) {//超过100，只写前100字节
                    out.write(data, 0, DATA_LENGTH_BORDER);//start写
                } else {
                    out.write(data);
                }
            }

        } catch (IOException e) {
            L.e(e.getMessage());
        }finally {
            try {
                // Closing a `ByteArrayOutputStream` has no effect, so `toByteArray` below still
                // returns everything written.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        byte[] contentData = out.toByteArray();
        try {
            // SHA-256 gives 32 bytes, which become 44 characters after Base64 encoding. The null
            // return is reached only if the algorithm lookup fails.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(contentData);
            //获取到签名后的code
            return messageDigest.digest();

        } catch (NoSuchAlgorithmException e) {
            L.e(e.getMessage());
        }
        return null;
    }

    /**
     * 对url与数据流部分内容作求签名, 最大100字节
     *
     * @param urlPath Uri地址
     * @param data    源数据
     * @return 签名数据
     */
    private static byte[] getUrlSignData(String urlPath, byte[] data) {
        // Uses the same body-prefix rule as `getContentSignData`. Here the URL bytes go to
        // `Signature.sign` as a separate argument instead of being joined with the body, and no
        // key is used.
        byte[] url=urlPath.getBytes(DEFAULT_CHARSET);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (data != null) {
                if (data.length >= DATA_LENGTH_BORDER) {//超过100，只写前100字节
                    out.write(data, 0, DATA_LENGTH_BORDER);//start写
                } else {
                    out.write(data);
                }
            }

        } catch (IOException e) {
            L.e(e.getMessage());
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Signature.sign(url, out.toByteArray());
    }


    /**
     * 将phone参数中的+手动编码成%2B
     * @param queryString 查询字符串
     * @return 替换后的查询字符串
     */
    private static String replaceQueryPhoneURLCode(String queryString){
        // Only the literal "phone=+" is rewritten, so just a plus right after "phone=" changes;
        // for example, phone=+8613 becomes phone=%2B8613. The rewrite applies to the string being
        // signed, not to the URL that is returned.
        return queryString.replace("phone=+","phone=%2B");
    }

    private static URI signContentUri(URI uri, byte[] data,String sign) {
        // Signs the decoded path with the raw query, then rebuilds from the raw components so
        // existing escapes are kept as they are. If rebuilding fails, the unsigned uri is
        // returned.
        boolean hasQuery = (uri.getQuery() != null);
        String rawPath = replaceQueryPhoneURLCode(uri.getPath() + (hasQuery ? "?" + uri.getRawQuery() : ""));
        byte[] signContent = getContentSignData(rawPath, data,sign);
        String newQuery = "sign=" + Base64.encodeToString(signContent, Base64.NO_WRAP);
        // The sign parameter always goes last, so an existing query a=1 becomes a=1&sign=….
        newQuery = hasQuery ? uri.getRawQuery() + "&" + newQuery : newQuery;
        try {
            return withRawQuery(uri, newQuery);
        } catch (URISyntaxException e) {
            L.e("SignUtil", e);
        }

        return uri;
    }


    private static HttpUrl signHttpUrl(HttpUrl httpUrl,  byte[] data,String sign){
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // Uses the encoded path and query in the form they will be sent. An empty key selects the
        // key-less `Signature` route.
        boolean hasQuery = (httpUrl.encodedQuery() != null);
        String rawPath = replaceQueryPhoneURLCode(httpUrl.encodedPath() + (hasQuery ? "?" + httpUrl.encodedQuery() : ""));
        byte[] signContent;
        if(TextUtils.isEmpty(sign)){
            signContent = getUrlSignData(rawPath, data);
        }else{
            signContent = getContentSignData(rawPath, data,sign);
        }
        // Added as an already-encoded parameter after all existing ones.
        builder.addEncodedQueryParameter("sign",Base64.encodeToString(signContent, Base64.NO_WRAP));
        return builder.build();
    }

    private static URI signUri(URI uri, byte[] data) {
        // Key-less variant that works only with raw components. Unlike the other two routes, it
        // does no rewriting of a phone plus sign.
        boolean hasQuery = (uri.getRawQuery() != null);
        String rawPath = uri.getRawPath() + (hasQuery ? "?" + uri.getRawQuery() : "");
        byte[] signContent = getUrlSignData(rawPath, data);
        String newQuery = "sign=" + Base64.encodeToString(signContent, Base64.NO_WRAP);
        newQuery = hasQuery ? uri.getRawQuery() + "&" + newQuery : newQuery;
        try {
            return withRawQuery(uri, newQuery);
        } catch (URISyntaxException e) {
            L.e("SignUtil", e);
        }

        return uri;
    }

    private static URI withRawQuery(URI uri, String rawQuery) throws URISyntaxException {
        StringBuilder sb = new StringBuilder();
        if (uri.getScheme() != null) {
            sb.append(uri.getScheme()).append(':');
        }
        if (uri.getRawAuthority() != null) {
            sb.append("//").append(uri.getRawAuthority());
        }
        if (uri.getRawPath() != null) {
            sb.append(uri.getRawPath());
        }
        sb.append('?').append(rawQuery);
        if (uri.getRawFragment() != null) {
            sb.append('#').append(uri.getRawFragment());
        }
        return new URI(sb.toString());
    }

    /**
     * 返回插入sign参数的uri结构
     */
    public static URI sign(String url, byte[] data) {
        // `URI.create` throws `IllegalArgumentException` for a malformed url instead of returning
        // null.
        URI uri = URI.create(url);
        return sign(uri, data);
    }

    public static URI sign(String url, byte[] data, String sign) {
        URI uri = URI.create(url);
        return sign(uri, data,sign);
    }

    public static HttpUrl sign(HttpUrl url,byte[] data, String sign){
        // Both branches reach `signHttpUrl`. An empty key is passed on as null, which
        // `signHttpUrl` also treats as no key.
        if(TextUtils.isEmpty(sign)){
            return signHttpUrl(url,data,null);
        }else{
            return signHttpUrl(url,data,sign);
        }
    }

    /**
     * 对原有Uri增加签名参数
     */
    public static URI sign(URI uri, byte[] data) {
        return signUri(uri, data);
    }

    public static URI sign(URI uri, byte[] data,String sign){
        // A null or empty key selects the `Signature` route, and any other key selects the SHA-256
        // content route.
        if(TextUtils.isEmpty(sign)){
            return signUri(uri,data);
        }else{
            return signContentUri(uri,data,sign);
        }
    }
}
