/*
 * Keeps a local copy of a roster from BulkRosterInfo messages. A message with rosterType 0
 * replaces the whole list; any other type applies adds, then deletes, then changes, matched by
 * device id. Only messages with sessionId 0 touch the list, and the getter hands out that same
 * list instance.
 */
package com.jalrovik.meetingkit.call.utils;

import io.jalrovik.rtc.model.h5page.BulkRosterInfo;
import io.jalrovik.rtc.model.h5page.BulkRosterInfo.MiniRosterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class BulkRosterUtils {

    private List<MiniRosterInfo> currentRosterInfoList = new ArrayList<>();

    public void updateBulkRosterList(BulkRosterInfo bulkRosterInfo){
        // Updates for any non-zero sessionId are dropped and leave the list unchanged.
        if (bulkRosterInfo.sessionId != 0){
            return;
        }

        if (bulkRosterInfo.rosterType == 0){
            currentRosterInfoList.clear();
            currentRosterInfoList.addAll(bulkRosterInfo.addRoster);
            return;
        }

        // Adds run before deletes, so a device listed in both addRoster and delRoster of one
        // update ends up removed.
        if (!bulkRosterInfo.addRoster.isEmpty()){
            currentRosterInfoList.addAll(bulkRosterInfo.addRoster);
        }
        if (bulkRosterInfo.delRoster.size() > 0){
            Iterator<MiniRosterInfo> iterator = currentRosterInfoList.iterator();
            while (iterator.hasNext()){
                MiniRosterInfo miniRosterInfo = iterator.next();
                if (bulkRosterInfo.delRoster.contains(miniRosterInfo.getDeviceId())){
                    iterator.remove();
                }
            }
        }
        if (bulkRosterInfo.chgRoster.size() > 0){
            // Keyed by device id, so if chgRoster holds the same id twice, the later entry wins.
            Map<String,MiniRosterInfo> rosterInfoMap = new HashMap<>();
            for (MiniRosterInfo rosterInfo : bulkRosterInfo.chgRoster){
                rosterInfoMap.put(rosterInfo.getDeviceId(),rosterInfo);
            }
            ListIterator<MiniRosterInfo> iterator = currentRosterInfoList.listIterator();
            while (iterator.hasNext()){
                MiniRosterInfo miniRosterInfo = iterator.next();
                if (rosterInfoMap.containsKey(miniRosterInfo.getDeviceId())){
                    iterator.set(rosterInfoMap.get(miniRosterInfo.getDeviceId()));
                }
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so later updates show through it.
     */
    public List<MiniRosterInfo> getCurrentRosterInfoList(){
        return currentRosterInfoList;
    }
}
