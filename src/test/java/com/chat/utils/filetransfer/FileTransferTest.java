/*
 * Tests the chat's file transfer manager against a MockWebServer started before and shut down
 * after each test. The file-info database is initialised and statfs stats are registered so the
 * storage check sees free space. The upload test sends the same photo twice, getting a JSON body
 * and then a 500, and checks the multipart form and both listener outcomes. The download tests
 * check the Range header of a fresh and a resumed download, the stored length, and that a
 * connection cut mid-body reaches onError. Each transfer blocks on a CountDownLatch, for up to 10
 * seconds, until its listener reports.
 */
package com.chat.utils.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.chat.utils.filetransfer.db.FileInfoDatabase;
import com.chat.utils.filetransfer.db.FileTransferInfo;
import com.chat.utils.filetransfer.listener.TransferListener;
import com.jalrovik.common.ModuleTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The chat's file transfers: photo upload as one multipart form, download resumed from the bytes on disk. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {
    /**
     * A new server per test instance; responses are served in the order they were enqueued.
     */
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // The database is initialised before any transfer writes or reads file records.
        FileInfoDatabase.init(context);
        // The device has free storage for downloads.
        File storage = context.getExternalFilesDir(null);
        // getExternalFilesDir can return null when external storage is unavailable, so the
        // internal files dir is used instead; 1000 blocks total, free and available.
        ShadowStatFs.registerStats(storage == null ? context.getFilesDir() : storage, 1000, 1000, 1000);
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void uploadSendsTheFileWithItsFormFieldsAndReportsTheAnswerOrTheFailure() throws Exception {
        File photo = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("jpeg-bytes".getBytes());
        }
        // First upload gets 200 with a JSON body, the second a 500, matching loop rounds 0 and 1.
        server.enqueue(new MockResponse().setBody("{\"ok\":true}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        String[] results = new String[2];
        for (int i = 0; i < 2; i++) {
            // Effectively final copy of i so the listener can write to its own slot of results.
            int n = i;
            CountDownLatch done = new CountDownLatch(1);
            // uniqueId differs per round, "msg-0" and "msg-1", so the two uploads are separate
            // transfers.
            FileTransferManager.get().upload(context).userId("7").file("file", photo.getPath())
                    .param("field", 42).uniqueId("msg-" + i).client(new OkHttpClient())
                    .url(server.url("/upload").toString()).build()
                    .transfer(new TransferListener() {
                        @Override
                        public void onSuccess(String body) {
                            results[n] = "ok " + body;
                            done.countDown();
                        }

                        @Override
                        public void onError(String message) {
                            results[n] = "error";
                            done.countDown();
                        }
                    });
            // Each round finishes before the next starts, so the enqueued responses pair with
            // rounds in order.
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
        // takeRequest returns the first recorded request, the one that got the JSON answer.
        RecordedRequest request = server.takeRequest();
        String form = request.getBody().readUtf8();
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        // The int 42 passed to param is sent as the text of the "field" form part.
        assertTrue(form.contains("name=\"field\"") && form.contains("42"));
        assertTrue(form.contains("name=\"file\"; filename=\"photo.jpg\"") && form.contains("jpeg-bytes"));
        assertEquals("ok {\"ok\":true}", results[0]);
        assertEquals("error", results[1]);
    }

    @Test
    public void downloadResumesFromThePartialFileWithARangeRequest() throws Exception {
        String content = "0123456789abcdefghij";
        server.enqueue(new MockResponse().setResponseCode(200).setBody(content));
        // The second response is a 206 carrying only the text from index 8 on, what a server sends
        // for bytes=8-.
        server.enqueue(new MockResponse().setResponseCode(206).setBody(new Buffer().writeUtf8(content.substring(8))));
        File dir = new File(context.getCacheDir(), "dl");
        assertTrue(dir.mkdirs() || dir.isDirectory());

        download(dir, "m1");
        // Saved as dir/userId/name_uniqueId.ext, so report.txt with id m1 becomes 7/report_m1.txt.
        File file = new File(dir, "7/report_m1.txt");
        assertEquals(content, new String(java.nio.file.Files.readAllBytes(file.toPath())));
        // A fresh download also sends a Range header, starting at 0.
        assertEquals("bytes=0-", server.takeRequest().getHeader("Range"));

        // Cut the file back to 8 bytes, as an interrupted download leaves it: the next run asks for the rest.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // FileOutputStream without append truncates, leaving only the first 8 bytes on disk.
            out.write(content.substring(0, 8).getBytes());
        }
        download(dir, "m1");
        // 8 bytes on disk give start offset 8; appending the 12 remaining bytes restores all 20.
        assertEquals("bytes=8-", server.takeRequest().getHeader("Range"));
        assertEquals(content, new String(java.nio.file.Files.readAllBytes(file.toPath())));
        AtomicReference<FileTransferInfo> record = new AtomicReference<>();
        // Run on a separate thread and joined, so the query is off the test's main thread and
        // complete before the assertion.
        Thread query = new Thread(() -> record.set(FileInfoDatabase.get().getFileTransferDao().getDownloadFileInfo("m1", "7")));
        query.start();
        query.join();
        // The stored length is the full 20 bytes, not the 12 of the second response.
        assertEquals(content.length(), record.get().getLength());
    }

    @Test
    public void downloadCutOffMidBodyReportsTheFailure() throws Exception {
        // The connection drops halfway through the body, as when the network goes away.
        server.enqueue(new MockResponse().setBody("0123456789abcdefghij")
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        File dir = new File(context.getCacheDir(), "dl-cut");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        // The server drops the socket partway through the body, and the listener is expected to
        // get onError.
        assertTrue(transfer(dir, "m2").startsWith("error "));
    }

    private void download(File dir, String id) throws InterruptedException {
        String result = transfer(dir, id);
        // Runs main-thread work queued by the transfer before the next request or assertion.
        ModuleTestSupport.idle();
        // SUCCESS_RESULT is the string the downloader passes to onSuccess when a download
        // completes.
        assertEquals(FileDownloader.SUCCESS_RESULT, result);
    }

    /** Downloads report.txt into dir and gives what the listener got: the body, or "error " and the message. */
    private String transfer(File dir, String id) throws InterruptedException {
        // Counted down by whichever callback fires first; result keeps the body, or "error " plus
        // the message.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        FileTransferManager.get().download(context).client(new OkHttpClient()).uniqueId(id)
                .url(server.url("/files/report.txt").toString()).fileName("report.txt").dir(dir.getPath())
                .userId("7").build()
                .transfer(new TransferListener() {
                    @Override
                    public void onSuccess(String body) {
                        result.set(body);
                        done.countDown();
                    }

                    @Override
                    public void onError(String message) {
                        result.set("error " + message);
                        done.countDown();
                    }
                });
        // The ten-second bound makes a transfer that never reports fail the test instead of
        // hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }
}
