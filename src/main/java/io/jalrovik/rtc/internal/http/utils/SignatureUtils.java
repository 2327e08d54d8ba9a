/*
 * Builds and checks digest or HMAC signatures over a canonical text of an HTTP request, and makes
 * random alphanumeric strings for nonces. The text has one item per line: the method, the sorted
 * non-blank key=value pairs joined by '&', the path with its query, and the MD5 hex of the body.
 * The secret follows. The sign type entry in the map selects MD5, SHA-256 or HMAC-SHA256, and the
 * result is returned as uppercase hex. getSign and validateSign form one scheme and getSignV2,
 * used by SignatureInterceptor, another; getSignV2 differs in the secret suffix, in skipping no
 * keys and in optional debug logging.
 */
package io.jalrovik.rtc.internal.http.utils;

import android.log.L;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.manager.XYSDKManager;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 用于对外接口调用时，针对http请求做签名。
 *
 */
public class SignatureUtils {

	/**
	 * These header names double as map keys. Because the keys are sorted lexicographically, these
	 * string values fix the order of pairs in the signed text.
	 */
	public final static String SIGN_NONCE_KEY = "x-xy-nonce";
	public final static String SIGN_CLIENT_ID_KEY = "x-xy-clientid";
	public final static String SIGN_TIMESTAMP_KEY = "x-xy-timestamp";
	public final static String SIGN_SIGN_TYPE_KEY = "x-xy-signtype";
	public final static String SIGN_SIGN_KEY = "x-xy-sign";
	public final static String SIGN_SECRET_KEY = "secret_key";
	public final static String AUTHORIZATION_KEY = "Authorization";
	public final static String SIGN_ATURE_VERSION = "x-xy-signatureversion";
	public final static String SIGN_CLIENT_TYPE_KEY = "x-xy-clienttype";

	private final static String TAG = "SignatureUtils";

	/**
	 * 支持的签名算法<br/>
	 * 有MD5，SHA256，HMAC_SHA256三种
	 */
	public enum SignType {
		MD5, SHA256, HMAC_SHA256;

		/**
		 * Exact, case-sensitive match on the enum name; null returns false.
		 */
		public static boolean contains(String sign_type) {
			for (SignType c : SignType.values()) {
				if (c.name().equals(sign_type)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * 将字节数据转换成十六进制
	 */
	public static String byteArrayToHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; b != null && i < b.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending: byte -1 becomes "ff",
			// and byte 10 becomes "a", padded to "0a". A null array yields an empty string.
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString().toLowerCase();
	}

	/**
	 * Sample run that signs a fixed JSON body for a path with a query string, using placeholder
	 * client id and secret values.
	 */
	public static void main(String[] args) throws Exception {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(SIGN_CLIENT_ID_KEY, "YOUR_CLIENT_ID");
		paramsMap.put(SIGN_SIGN_TYPE_KEY, SignType.HMAC_SHA256.name());
		String timestamp = String.valueOf(System.currentTimeMillis());
		paramsMap.put(SIGN_TIMESTAMP_KEY, timestamp);
		String nonce = EncryptUtils.sha256Hex("YOUR_CLIENT_SECRET" + timestamp + randomAlphanumeric(16));
		paramsMap.put(SIGN_NONCE_KEY, nonce);

		byte[] body = "{\"meetingId\":1155265623075,\"di\":\"22417136@DESK\"}".getBytes();
		paramsMap.put("sign", getSign("POST", paramsMap, "/page/api/rest/v2/handup?aaa=myurltest", body, "YOUR_CLIENT_SECRET"));
	}

	/**
	 * 验证签名参数中的签名类型(sign_type)是否受支持。
	 */
	public static void validateParams(Map<String, String> paramsMap) throws Exception {
		// A missing sign type fails here, although getSign itself would default it to MD5.
		if (!SignType.contains(paramsMap.get(SIGN_SIGN_TYPE_KEY))) {
			throw new IllegalArgumentException(
					String.format("签名验证失败:sign_type必须为:%s,%s,%s", SignType.MD5, SignType.SHA256, SignType.HMAC_SHA256));
		}
	}

	/**
	 * 验证http请求签名
	 *
	 * @param httpMethod  方法
	 * @param headerMap   http头
	 * @param path        完整的请求路径, e.g. /v1/auth/?x=y
	 * @param requestBody http 请求body
	 */
	public static boolean validateSign(String httpMethod, Map<String, String> headerMap, String path,
									   byte[] requestBody, String secret) {
		try {
			String validSign = headerMap.get(SIGN_SIGN_KEY);
			// getSign skips the sign entry, so passing the received headers with the sign included
			// rebuilds the sender's text. An unknown sign type throws from valueOf and ends as
			// false.
			String sign = getSign(httpMethod, headerMap, path, requestBody, secret);
			return sign.equals(validSign);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 生成签名
	 */
	public static String getSign(String httpMethod, Map<String, String> headerMap, String path, byte[] requestBody,
								  String secret) {

		if (headerMap == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();

		sb.append(httpMethod).append("\n");

		Set<String> keys = headerMap.keySet();
		String[] keyArray = keys.toArray(new String[keys.size()]);
		Arrays.sort(keyArray);
		for (String key : keyArray) {
			// Skipped so that neither the signature nor any secret in the map becomes part of the
			// signed text.
			if (key.equals(SIGN_SIGN_KEY) || key.equals(SIGN_SECRET_KEY)) {
				continue;
			}
			// 获取参数值
			String value = String.valueOf(headerMap.get(key));
			if (value.trim().length() > 0) {
				sb.append(key).append("=").append(value.trim()).append("&");
			}
		}
		// Drops the trailing '&' of the last pair before the newline.
		sb.deleteCharAt(sb.length() - 1).append("\n");
		sb.append(path).append("\n");
		if (requestBody != null && requestBody.length > 0) {
			sb.append(EncryptUtils.md5Hex(requestBody));
		} else {
			sb.append(EncryptUtils.md5Hex("".getBytes()));
		}
		sb.append("\n");

		// The secret plus '&' ends the text and is also the HMAC key below, so a verifier must
		// apply the same suffix.
		sb.append(secret+"&");

		String signType = headerMap.get(SIGN_SIGN_TYPE_KEY);
		// valueOf is case-sensitive and throws IllegalArgumentException for names such as
		// "hmac_sha256".
		SignType type = (signType == null || signType.length() <= 0) ? null : SignType.valueOf(signType);
		//默认的加密算法为MD5
		if (type == null) {
			type = SignType.MD5;
		}
		switch (type) {
			case MD5:
				return EncryptUtils.md5Hex(sb.toString()).toUpperCase();
			case SHA256:
				return EncryptUtils.sha256Hex(sb.toString()).toUpperCase();
			case HMAC_SHA256:
				return EncryptUtils.sha256HMAC(sb.toString(), secret + "&").toUpperCase();
			default:
				return "";
		}
	}

	private static final int MAX_REQUEST_BODY_LENGTH = 200;

	public static String getSignV2(String httpMethod, Map<String, String> headerMap, String path, byte[] requestBody, String secretKey) {

		if (headerMap == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();

		sb.append(httpMethod).append("\n");

		Set<String> keys = headerMap.keySet();
		String[] keyArray = keys.toArray(new String[keys.size()]);
		Arrays.sort(keyArray);
		// Unlike getSign, this loop skips no key, so callers must not put a sign value or a secret
		// into headerMap.
		for (String key : keyArray) {

			// 获取参数值
			String value = String.valueOf(headerMap.get(key));
			if (value.trim().length() > 0) {
				sb.append(key).append("=").append(value.trim()).append("&");
			}
		}
		sb.deleteCharAt(sb.length() - 1).append("\n");
		sb.append(path).append("\n");
		if (requestBody != null && requestBody.length > 0) {
			sb.append(EncryptUtils.md5Hex(requestBody));
		} else {
			sb.append(EncryptUtils.md5Hex("".getBytes(Charset.forName("UTF-8"))));
		}
		sb.append("\n");

		// logged before the secret key is appended, so the key never reaches the log
		if (XYSDKManager.getInstance().getRuntimeConfig().isDebugMode()) {
			L.i(TAG, "======================sign string start=============================");
			L.i(TAG, sb.toString());
			L.i(TAG, "======================sign string end===============================");
		}

		// secretKey is appended as given; SignatureInterceptor has already added the '&' suffix.
		sb.append(secretKey);

		String signType = headerMap.get(SIGN_SIGN_TYPE_KEY);
		SignType type = !TextUtils.isEmpty(signType) ? SignType.valueOf(signType) : null;
		//默认的加密算法为MD5
		if (type == null) {
			type = SignType.MD5;
		}
		switch (type) {
			case MD5:
				return EncryptUtils.md5Hex(sb.toString()).toUpperCase();
			case SHA256:
				return EncryptUtils.sha256Hex(sb.toString()).toUpperCase();
			case HMAC_SHA256:
				return EncryptUtils.sha256HMAC(sb.toString(), secretKey).toUpperCase();
			default:
				return "";
		}
	}

	public static String random(int count, int start, int end, boolean letters,
							boolean numbers, char[] chars, Random random) {
		if (count == 0) {
			return "";
		} else if (count < 0) {
			throw new IllegalArgumentException(
					"Requested random string length " + count + " is less than 0.");
		}
		// With no range given, draws run from ' ' up to 'z'. If neither letters nor numbers are
		// wanted, the whole int range is used.
		if (start == 0 && end == 0) {
			end = 'z' + 1;
			start = ' ';
			if (!letters && !numbers) {
				start = 0;
				end = Integer.MAX_VALUE;
			}
		}

		char[] buffer = new char[count];
		int gap = end - start;

		// Fills the buffer from the end backward. A rejected draw undoes the decrement with
		// count++, so the loop repeats until every slot holds an accepted character.
		while (count-- != 0) {
			char ch;
			if (chars == null) {
				// Draws from [start, end); with the defaults that is 32 to 122 inclusive.
				ch = (char) (random.nextInt(gap) + start);
			} else {
				ch = chars[random.nextInt(gap) + start];
			}
			if ((letters && Character.isLetter(ch))
					|| (numbers && Character.isDigit(ch))
					|| (!letters && !numbers)) {
				// Surrogates are kept only as pairs: when one half is drawn, a matching half is
				// written beside it and two slots are used. At the last slot there is no room, so
				// the draw is retried.
				if (ch >= 56320 && ch <= 57343) {
					if (count == 0) {
						count++;
					} else {
						// low surrogate, insert high surrogate after put it in
						buffer[count] = ch;
						count--;
						buffer[count] = (char) (55296 + random.nextInt(128));
					}
				} else if (ch >= 55296 && ch <= 56191) {
					if (count == 0) {
						count++;
					} else {
						// high surrogate, insert low surrogate before put it
						// in
						buffer[count] = (char) (56320 + random.nextInt(128));
						count--;
						buffer[count] = ch;
					}
				} else if (ch >= 56192 && ch <= 56319) {
					// private high surrogate, no effing clue, so skip it
					count++;
				} else {
					buffer[count] = ch;
				}
			} else {
				count++;
			}
		}
		return new String(buffer);
	}

	public static String randomAlphanumeric(int count) {
		// A new SecureRandom per call supplies the draws. With letters and numbers both true, only
		// letters and digits between ' ' and 'z' are kept.
		return random(count, 0, 0, true, true, null, new SecureRandom());
	}
}
