/*
 * Face identities by key (a participant id, or a face index for the local camera), each key
 * holding its faces by face id.
 */
package com.evvemex.widget;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.jalrovik.rtc.model.http.FaceInfo;

public class FaceInfoCache {
    private final Map<Long, Map<Long, FaceInfo>> faceInfoMap = new HashMap<>();

    public void putFaceInfo(long key, FaceInfo faceInfo) {
        Map<Long, FaceInfo> faces = faceInfoMap.get(key);
        if (faces == null) {
            faces = new LinkedHashMap<>();
            faceInfoMap.put(key, faces);
        }
        faces.put((long) faceInfo.getFaceId(), faceInfo);
    }

    public void putFaceInfoList(long key, List<FaceInfo> faceInfoList) {
        for (FaceInfo faceInfo : faceInfoList) {
            putFaceInfo(key, faceInfo);
        }
    }

    public FaceInfo getFaceInfo(long key, long faceId) {
        Map<Long, FaceInfo> faces = faceInfoMap.get(key);
        return faces == null ? null : faces.get(faceId);
    }

    public boolean isCacheFace(long key, long faceId) {
        return getFaceInfo(key, faceId) != null;
    }

    public void clear() {
        faceInfoMap.clear();
    }
}
