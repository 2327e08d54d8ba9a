// Stand-in for RootEncoder's ConnectChecker (com.pedro, not served): the stream's connection events.
package com.pedro.common;

public interface ConnectChecker {
    void onConnectionStarted(String url);

    void onConnectionSuccess();

    void onConnectionFailed(String reason);

    void onDisconnect();
}
