/*
 * Converts a call-history entry into the selectable model used by the add-more picker, and tells
 * whether a picked model is the same party as a call-history entry. buildByCallRecord maps the
 * record's text number type onto a RemoteType value and, for app or desk numbers, takes the device
 * id from the call URL. isSelectAsModel compares numbers and uses the part after a dash as an
 * alternative id.
 */
package com.jalrovik.common.contact.utils;

import android.text.TextUtils;

import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.database.entity.NewCallRecord;

import io.jalrovik.rtc.internal.model.RemoteType;

public class AppAddMoreUtil {

  /**
   * Returns null for a null record. Otherwise the model always starts selected. Number types other
   * than the six handled here leave the device type unset.
   */
  public static AddMoreDataModel buildByCallRecord(NewCallRecord callRecord) {
    if (callRecord == null) {
      return null;
    }
    AddMoreDataModel model = new AddMoreDataModel();
    model.setDisplayName(callRecord.getDisplayName());
    model.setPictureUrl(callRecord.getAvatar());
    model.setSelected(true);
    int originDeviceType = callRecord.getDeviceType();
    model.setOriginDeviceType(originDeviceType);
    model.setDialNumber(callRecord.getNumber());

    String numberType = callRecord.getNumberType();
    if ("APP".equals(numberType) || "SOFT".equals(numberType)) {//soft
      model.setDeviceType(RemoteType.SOFT.getValue());
      String callUrl = callRecord.getCallUrl();
      // The device id is the text before the first "@", so "42@SOFT" gives "42". The contains
      // check skips URLs without an "@".
      if (!TextUtils.isEmpty(callUrl) && callUrl.contains("@")) {
        try {
          String[] id = callUrl.split("@");
          model.setDeviceId(id[0]);
        } catch (Exception e) {
        }
      }

    } else if ("DESK".equals(numberType)) {
      model.setDeviceType(RemoteType.DESK.getValue());
      String callUrl = callRecord.getCallUrl();
      if (!TextUtils.isEmpty(callUrl) && callUrl.contains("@")) {
        try {
          String[] id = callUrl.split("@");
          model.setDeviceId(id[0]);
        } catch (Exception e) {
        }
      }

    } else if ("NEMO".equals(numberType)) {
      model.setDeviceType(RemoteType.NEMONO.getValue());

    } else if ("H323".equals(numberType)) {
      model.setDeviceType(RemoteType.H323.getValue());

    } else if ("BRUCE".equals(numberType)) {
      model.setDeviceType(RemoteType.BRUCE.getValue());

    } else if ("TVBOX".equals(numberType)) {
      model.setDeviceType(RemoteType.TVBOX.getValue());
    }
    return model;
  }

  /**
   * Returns false when the record or the model's dial number is missing. A record number "86-123"
   * yields the id "123", so a model dialling either "86-123" or "123" matches.
   */
  public static boolean isSelectAsModel(AddMoreDataModel myModel, NewCallRecord callRecord) {
    String otherNumber = myModel.getDialNumber();
    if (callRecord == null || TextUtils.isEmpty(otherNumber)) {
      return false;
    }
    String callRecordNumber = callRecord.getNumber();
    String newDeviceId = null;
    if (TextUtils.isEmpty(callRecordNumber)) {
      return false;
    }
    if (callRecordNumber.contains("-")) {
      String[] parts = callRecordNumber.split("-");
      // Only the second dash-separated piece is kept, so "a-b-c" gives "b".
      newDeviceId = parts[1];
    }
    return otherNumber.equals(callRecord.getNumber())
        || !TextUtils.isEmpty(newDeviceId) && otherNumber.equals(newDeviceId);
  }
}
