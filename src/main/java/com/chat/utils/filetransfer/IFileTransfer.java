/*
 * Contract for a file transfer that can be started, optionally with a listener, and canceled.
 */
package com.chat.utils.filetransfer;

import com.chat.utils.filetransfer.listener.TransferListener;

public interface IFileTransfer {
    void transfer();

    void transfer(TransferListener listener);

    void cancel();
}
