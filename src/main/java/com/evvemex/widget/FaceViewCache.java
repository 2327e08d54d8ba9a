/*
 * Face name-card views by key (a participant id, or a face index for the local camera) and face
 * id, so a face that moves reuses its view.
 */
package com.evvemex.widget;

import com.jalrovik.base.xyapp.view.FaceView;

import java.util.HashMap;
import java.util.Map;

public class FaceViewCache {
    private final Map<Long, Map<Long, FaceView>> faceViewMap = new HashMap<>();

    public void putFaceInfoView(long key, FaceView faceView) {
        Map<Long, FaceView> views = faceViewMap.get(key);
        if (views == null) {
            views = new HashMap<>();
            faceViewMap.put(key, views);
        }
        views.put(faceView.getFaceId(), faceView);
    }

    public FaceView getFaceInfoView(long key, long faceId) {
        Map<Long, FaceView> views = faceViewMap.get(key);
        return views == null ? null : views.get(faceId);
    }

    public void clear() {
        faceViewMap.clear();
    }
}
