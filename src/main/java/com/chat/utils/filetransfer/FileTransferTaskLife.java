package com.chat.utils.filetransfer;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps task ids to running transfers, and removing an entry cancels it. Adding under an existing
 * id replaces the earlier transfer without canceling it.
 */
public class FileTransferTaskLife {
    private final Map<String, IFileTransfer> cacheTransferMap;

    public FileTransferTaskLife() {
        cacheTransferMap = new HashMap<>();
    }

    void add(String taskId, IFileTransfer task) {
        cacheTransferMap.put(taskId, task);
    }

    /**
     * Cancels every registered transfer before clearing the map.
     */
    void removeAll() {
        for (IFileTransfer next : cacheTransferMap.values()) {
            next.cancel();
        }
        cacheTransferMap.clear();
    }

    public void remove(String taskId) {
        IFileTransfer transfer = cacheTransferMap.remove(taskId);
        if(transfer!=null)
            transfer.cancel();
    }
}
