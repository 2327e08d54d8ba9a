/*
 * Uploads one log archive to a server as a multipart form on a background thread and reports the
 * HTTP outcome to a TaskCallback. doInBackground builds an OkHttpClient and may apply the
 * SDK's custom hostname verifier and SSL socket factory. It then fills the form from the
 * LogFormData fields, signs the server URL from the start of the serialized body, posts it, and
 * deletes the file once any response arrives. It returns the status code as text, or null on
 * exception, and onPostExecute turns that into onSuccess only for "200".
 */
package app.logging;

import android.log.LogFormData;
import android.os.AsyncTask;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.http.utils.RESTCallStringSign;
import io.jalrovik.rtc.internal.manager.XYSDKManager;
import io.jalrovik.rtc.internal.model.HttpsVerifier;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

/***
 *  LogUploadTask handle log file upload.
 */

public class LogUploadTask extends AsyncTask<File, String, String> {
    public final String serverUrl;
    /**
     * Optional; when null, onPostExecute notifies nobody.
     */
    public final TaskCallback callBack;
    public final LogFormData logForm;
    public final Logger logger = Logger.getLogger("UploadTask");

    public LogUploadTask(String serverUrl, LogFormData logFormData, TaskCallback callback) {
        this.serverUrl = serverUrl;
        this.callBack = callback;
        this.logForm = logFormData;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(File... files) {
        // Expects at least one file; only the first is uploaded and any others are ignored. An
        // empty array fails here, outside both try blocks.
        File file = files[0];
        // All three timeouts are 30 seconds, so a stalled connect, read or write ends the call
        // with an exception that the later catch turns into a null result.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS);
        try {
            // Any exception while reading the custom verifier is only logged; the builder keeps
            // whatever was set before it and uses the platform's HTTPS checks for the rest.
            HttpsVerifier httpsVerify = XYSDKManager.getInstance().getHttpsVerifier();
            if (httpsVerify != null) {  //使用自定义的HttpsVerify.
                logger.info("load customHttpsVerifier.");
                HostnameVerifier hostnameVerifier = httpsVerify.getCustomHostNameVerifier();
                if (hostnameVerifier != null) {
                    builder.hostnameVerifier(hostnameVerifier);
                    logger.info("load customHostNameVerifier success.");
                } else {
                    logger.info("load customHostNameVerifier fail.");
                }
                X509TrustManager trustManager = httpsVerify.getCustomTrustManager();
                SSLSocketFactory sslSocketFactory = httpsVerify.getCustomSslSocketFactory();
                // OkHttp takes the socket factory and trust manager together, so if either is null
                // neither is applied.
                if (sslSocketFactory != null && trustManager != null) {
                    //使用自定义的SSLSocketFactory.
                    builder.sslSocketFactory(sslSocketFactory, trustManager);
                    logger.info("load customSslSocketFactory success.");
                } else {
                    logger.info("load customSslSocketFactory fail.");
                }
            }
            //否则使用系统默认的https校验.
        } catch (final Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("SSLContext init fail. "), logger);
        }

        OkHttpClient client = builder.build();

        logger.info("upload file : " + file.getAbsolutePath());
        logger.info("serverUrl: " + serverUrl);
        try {
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Each text field becomes an empty string when null or empty, so every part is always
            // present; crashTime and issueId go through String.valueOf instead. The file part is
            // always named log.zip, whatever the local file is called.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("comments", TextUtils.isEmpty(logForm.getComments()) ? "" : logForm.getComments())
                    .addFormDataPart("sn", TextUtils.isEmpty(logForm.getSn()) ? "" : logForm.getSn())
                    .addFormDataPart("userId", TextUtils.isEmpty(logForm.getUserId()) ? "" : logForm.getUserId())
                    .addFormDataPart("deviceId", TextUtils.isEmpty(logForm.getDeviceId()) ? "" : logForm.getDeviceId())
                    .addFormDataPart("deviceType", TextUtils.isEmpty(logForm.getDeviceType()) ? "" : logForm.getDeviceType())
                    .addFormDataPart("userDisplayName", TextUtils.isEmpty(logForm.getUserDisplayName()) ? "" : logForm.getUserDisplayName())
                    .addFormDataPart("deviceDisplayName", TextUtils.isEmpty(logForm.getDeviceDisplayName()) ? "" : logForm.getDeviceDisplayName())
                    .addFormDataPart("dataType", TextUtils.isEmpty(logForm.getDataType()) ? "" : logForm.getDataType())
                    .addFormDataPart("account", TextUtils.isEmpty(logForm.getAccount()) ? "" : logForm.getAccount())
                    .addFormDataPart("number", TextUtils.isEmpty(logForm.getNumber()) ? "" : logForm.getNumber())
                    .addFormDataPart("softwareVersion", TextUtils.isEmpty(logForm.getSoftwareVersion()) ? "" : logForm.getSoftwareVersion())
                    .addFormDataPart("osVersion", TextUtils.isEmpty(logForm.getOsVersion()) ? "" : logForm.getOsVersion())
                    .addFormDataPart("crashType", TextUtils.isEmpty(logForm.getCrashType()) ? "" : logForm.getCrashType())
                    .addFormDataPart("crashTime", String.valueOf(logForm.getCrashTime()))
                    .addFormDataPart("issueId", String.valueOf(logForm.getIssueId()))
                    .addFormDataPart("deviceModel", TextUtils.isEmpty(logForm.getDeviceModel()) ? "" : logForm.getDeviceModel())
                    .addFormDataPart("file", "log.zip", fileBody)
                    .build();

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            BufferedSink sink = Okio.buffer(Okio.sink(output));
            requestBody.writeTo(sink);
            sink.flush();
            // Arrays.copyOf fixes the signing input at 100 bytes: a longer serialization is cut,
            // and a shorter one is padded with zero bytes.
            byte sign[] = Arrays.copyOf(output.toByteArray(), 100);
            String signedUrl = RESTCallStringSign.signUri(serverUrl, sign);

            // The same requestBody instance is posted, so its multipart boundary, chosen once per
            // body, matches the bytes used for the signature; building a new body here would
            // change them.
            Request request = new Request.Builder()
                    .url(signedUrl)
                    .post(requestBody)
                    .build();

            Response response = client.newCall(request).execute();
            String serverResponse = "";
            ResponseBody body = response.body();
            if (body != null) {
                serverResponse = body.string();
            }
            int retCode = response.code();
            logger.info(" retCode : " + response.code() + "，serverResponse： " + serverResponse);

            // Deletion runs for any received status, not only 200; when an exception is thrown
            // before this point, the file is kept.
            if (file.delete()) {
                logger.info("delete log zip after upload");
            }

            // For example, a 404 reply yields "404", which onPostExecute reports as a failure.
            return String.valueOf(retCode);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "upload file failure with exception." + e.getMessage(), e);
        }
        return null;
    }

    @Override
    public void onProgressUpdate(String... values) {

    }

    @Override
    public void onPostExecute(String result) {

        if (callBack != null) {
            // A null result from an exception also takes the onFailure branch.
            if ("200".equals(result)) {
                callBack.onSuccess();
            } else {
                callBack.onFailure();
            }
        }

    }

}
