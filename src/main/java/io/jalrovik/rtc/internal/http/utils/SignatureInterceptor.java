/*
 * Intercepts outgoing OkHttp requests tagged with an ApiRequestTag and adds identification and
 * signing data before passing them on; untagged requests go through untouched. Every tagged
 * request gains a tid query parameter. Tags not marked open also get a sign query parameter from
 * RESTCallStringSign.sign. Gateway API types instead get x-xy-* signature headers from
 * SignatureUtils.getSignV2, plus a Bearer Authorization header for token gateways. Both signatures
 * are computed after tid is added, so tid is covered by them.
 */
package io.jalrovik.rtc.internal.http.utils;

import android.util.Base64;

import io.jalrovik.rtc.utils.BaseUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import api.ApiRequestTag;

public class SignatureInterceptor implements okhttp3.Interceptor {

	/**
	 * Stripped from the path before the gateway signature is computed, so "/xy_cloud/api/v1" is
	 * signed as "/api/v1".
	 */
	private static final String PATH_PROXY = "/xy_cloud";
	private static final String TAG = "SignatureInterceptor";
	private static final byte[] EMPTY_CONTENT = new byte[]{};


	/**
	 * Reads the full body by writing it into an okio Buffer. It returns the empty array for a null
	 * body, or when contentLength is 0 or -1 (unknown), so bodies without a declared length are
	 * signed as empty.
	 */
	private byte[] digitsBody(RequestBody requestBody) throws IOException {
		if (requestBody != null) {
			long origLen = requestBody.contentLength();
			if (origLen > 0) {
				Buffer buffer = new Buffer();
				requestBody.writeTo(buffer);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream((int) origLen);
				buffer.copyTo(outputStream, 0, origLen);
				byte[] data = outputStream.toByteArray();
				outputStream.close();
				buffer.close();
				return data;
			}
		}
		return EMPTY_CONTENT;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {

		Request request = chain.request();
		Object tag = request.tag();

		if (!(tag instanceof ApiRequestTag)) {
			return chain.proceed(request);
		}

		ApiRequestTag requestTag = (ApiRequestTag) tag;

		String apiType = requestTag.getApiType();
		// Gateway status comes from the API type string, which is separate from the tag's own
		// isOpenApi flag used below. The two flags decide the URL signature and the header
		// signature independently.
		boolean isOpenApi = "gateway_type_sk".equals(apiType) || "gateway_type_token".equals(apiType);


		String tid = BaseUtil.getRequestId(isOpenApi, requestTag.isApp(), requestTag.getCustomKey());

		// add tid param
		HttpUrl originUrl = request.url();
		HttpUrl.Builder paramBuilder = originUrl.newBuilder();
		// The encoded variant treats the tid value as already encoded instead of percent-encoding
		// it again.
		paramBuilder.addEncodedQueryParameter("tid", tid);

		HttpUrl commonParamUrl = paramBuilder.build();
		Request requestWithTid = request.newBuilder().url(commonParamUrl).build();



		// it is not open REST interface, so add sign to url
		if (!requestTag.isOpenApi()) {
			HttpUrl httpUrl = requestWithTid.url();
			String path = httpUrl.encodedPath();
			String query = httpUrl.encodedQuery();
			boolean hasQuery = query != null;
			String uri = (hasQuery ? path + "?" + query : path);

			byte[] bodyBytes = digitsBody(requestWithTid.body());
			// The URL signature covers the encoded path and query, now including tid, plus the
			// body.
			String sign = Base64.encodeToString(RESTCallStringSign.sign(uri, bodyBytes != null ? bodyBytes : EMPTY_CONTENT), Base64.NO_WRAP);

			String url = httpUrl.toString();
			// Appending to the full URL string keeps the scheme and host. '&' or '?' is picked by
			// whether a query exists, and after tid was added one always does.
			String queryString = url + (hasQuery ? "&" : "?") + "sign=" + sign;
			requestWithTid = requestWithTid.newBuilder().url(queryString).build();
		}

		if (!isOpenApi) {
			return chain.proceed(requestWithTid);
		}

		String ci = requestTag.getCi();
		String signSecret = null;
		String token = requestTag.getToken();

		if ("gateway_type_sk".equals(apiType)) {
			// SK gateways sign with the tag's getCc value; token gateways sign with getSignSecret.
			signSecret = requestTag.getCc();
		} else {
			signSecret = requestTag.getSignSecret();
		}

		String timestamp = String.valueOf(System.currentTimeMillis());

		// The nonce is the SHA-256 hex of the local timestamp plus 16 random letters and digits.
		// It is computed before any 3.0 timestamp adjustment.
		String nonce = EncryptUtils.sha256Hex(timestamp + SignatureUtils.randomAlphanumeric(16));
		String signVersion = requestTag.getGateWayVersion();

		long serverTimestamp = requestTag.getServerInitTimestamp();
		long localTimestamp = requestTag.getLocalInitTimestamp();

		// Version 3.0 sends server-aligned time. With a server init of 1000, a local init of 400
		// and now at 900, the timestamp becomes 1000 + (900 - 400) = 1500. If either init value is
		// -1, the header falls back to version 2.0 with local time.
		if ("3.0".equalsIgnoreCase(signVersion)) {
			if (serverTimestamp == -1 || localTimestamp == -1) {
				// can't sent v 3.0
				signVersion = "2.0";
			} else {
				timestamp = String.valueOf(serverTimestamp + (System.currentTimeMillis() - localTimestamp));
			}
		}

		// getSignV2 appends the secret as given and also uses it as the HMAC key, so the trailing
		// '&' is added here, once.
		signSecret += "&";

		// These four entries are exactly what getSignV2 sorts into the signed text. The same
		// values are sent as headers below, so the headers must match the map.
		Map<String, String> signParams = new HashMap<String, String>();
		signParams.put(SignatureUtils.SIGN_CLIENT_ID_KEY, ci);
		signParams.put(SignatureUtils.SIGN_NONCE_KEY, nonce);
		signParams.put(SignatureUtils.SIGN_TIMESTAMP_KEY, timestamp);
		signParams.put(SignatureUtils.SIGN_SIGN_TYPE_KEY, SignatureUtils.SignType.HMAC_SHA256.name());

		String requestUrl = requestWithTid.url().encodedPath();
		if (requestUrl.contains(PATH_PROXY)) {
			requestUrl = requestUrl.replace(PATH_PROXY, "");
		}
		String query = requestWithTid.url().encodedQuery();
		boolean hasQuery = query != null;
		String uri = hasQuery ? requestUrl + "?" + query : requestUrl;

		byte[] bodyBytes = digitsBody(requestWithTid.body());
		bodyBytes = bodyBytes != null ? bodyBytes : EMPTY_CONTENT;

		// The method is uppercased so the signed text matches the sent method however the request
		// was built.
		String signString = SignatureUtils.getSignV2(requestWithTid.method().toUpperCase(), signParams, uri, bodyBytes, signSecret);
		signParams.clear();

		requestWithTid = requestWithTid.newBuilder().
				addHeader(SignatureUtils.SIGN_CLIENT_ID_KEY, ci).
				addHeader(SignatureUtils.SIGN_NONCE_KEY, nonce != null ? nonce : "").
				addHeader(SignatureUtils.SIGN_TIMESTAMP_KEY, timestamp).
				addHeader(SignatureUtils.SIGN_SIGN_TYPE_KEY, SignatureUtils.SignType.HMAC_SHA256.name()).
				addHeader(SignatureUtils.SIGN_SIGN_KEY, signString).
				addHeader(SignatureUtils.SIGN_ATURE_VERSION, signVersion).
				addHeader(SignatureUtils.SIGN_CLIENT_TYPE_KEY, requestTag.isApp() ? "android_app" : "android_sdk").
				build();

		if ("gateway_type_token".equals(apiType)) {
			// Only token gateways add the Bearer header, and it is not part of the signed text.
			requestWithTid = requestWithTid.newBuilder().addHeader(SignatureUtils.AUTHORIZATION_KEY, "Bearer " + token).build();
		}

		return chain.proceed(requestWithTid);
	}
}
