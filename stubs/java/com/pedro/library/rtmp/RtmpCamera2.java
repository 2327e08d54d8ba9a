// Stand-in for RootEncoder's RtmpCamera2 (com.pedro, not served; no camera or encoder here): preview state, lens switch, and a TCP connection to the stream server.
package com.pedro.library.rtmp;

import android.net.Uri;

import com.pedro.common.ConnectChecker;
import com.pedro.library.view.OpenGlView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class RtmpCamera2 {
    private static final int DEFAULT_PORT = 1935;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final OpenGlView view;
    private final ConnectChecker checker;
    private boolean videoPrepared;
    private boolean audioPrepared;
    private boolean onPreview;
    private boolean frontLens;
    private volatile Socket socket;
    private volatile boolean streaming;

    public RtmpCamera2(OpenGlView view, ConnectChecker checker) {
        this.view = view;
        this.checker = checker;
    }

    public boolean prepareVideo() {
        videoPrepared = true;
        return true;
    }

    public boolean prepareAudio() {
        audioPrepared = true;
        return true;
    }

    public void startPreview() {
        onPreview = true;
    }

    public void stopPreview() {
        onPreview = false;
    }

    public boolean isOnPreview() {
        return onPreview;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void switchCamera() {
        if (!onPreview) throw new IllegalStateException("switchCamera needs the preview running");
        frontLens = !frontLens;
        view.setCameraFlip(frontLens, false);
    }

    /** Connects to rtmp://host[:port]/... on a worker thread and reports the outcome to the checker. */
    public void startStream(String url) {
        if (streaming) return;
        if (!videoPrepared || !audioPrepared) throw new IllegalStateException("prepareVideo/prepareAudio first");
        streaming = true;
        checker.onConnectionStarted(url);
        new Thread(() -> {
            Uri uri = Uri.parse(url);
            if (!"rtmp".equals(uri.getScheme()) || uri.getHost() == null) {
                streaming = false;
                checker.onConnectionFailed("invalid url: " + url);
                return;
            }
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : DEFAULT_PORT), CONNECT_TIMEOUT_MS);
                socket = s;
                if (!streaming) {
                    s.close();
                    return;
                }
                checker.onConnectionSuccess();
            } catch (IOException e) {
                streaming = false;
                checker.onConnectionFailed(e.getMessage() == null ? e.toString() : e.getMessage());
            }
        }, "rtmp-connect").start();
    }

    public void stopStream() {
        if (!streaming) return;
        streaming = false;
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        checker.onDisconnect();
    }
}
