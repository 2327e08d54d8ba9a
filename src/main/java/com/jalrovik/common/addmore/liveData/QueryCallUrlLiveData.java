/*
 * Resolves the dial numbers of selected participants into call URL info as soon as it is
 * constructed, publishing a list of CallUrlInfoRestData or null. The lookup goes through the host
 * callback held by the engine, whose reply is a JSON array string parsed here element by element
 * with Gson.
 */
package com.jalrovik.common.addmore.liveData;

import android.log.L;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.common.addmore.api.AddMoreEngine;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;

import java.util.ArrayList;
import java.util.List;

public class QueryCallUrlLiveData extends MutableLiveData<List<CallUrlInfoRestData>> {
    private AddMoreEngine addMoreEngine;

    /**
     * Calls setValue, so it must be constructed on the main thread; observers attached afterwards
     * still receive the latest value.
     */
    public QueryCallUrlLiveData(AddMoreEngine addMoreEngine, List<AddMoreDataModel> modelList) {
        this.addMoreEngine = addMoreEngine;
        boolean isUseSecCid = XYRTCEngineEx.getInstance().isUseSecApi();
        List<String> callUrlStringList = new ArrayList<>();
        for (int i = 0; i < modelList.size(); i++) {
            // Stops only once i exceeds 20, so indices 0 through 20 are read: a list of 30 models
            // gives at most 21 numbers, fewer when some are empty.
            if (i > 20) {
                break;
            }
            String callUrl = modelList.get(i).getDialNumber();
            if (!TextUtils.isEmpty(callUrl)) {
                // With the secure API the raw dial number is sent; otherwise its bytes in the
                // platform default charset are hex encoded first.
                if (isUseSecCid) {
                    callUrlStringList.add(callUrl);
                } else {
                    String callUrlStrS = BaseUtils.encodeHexString(callUrl.getBytes());
                    callUrlStringList.add(callUrlStrS);
                }
            }
        }
        int count = callUrlStringList.size();

        if (count == 0) {
            // With no usable number no request is made and observers get null.
            this.setValue(null);
            return;
        }

        this.addMoreEngine.getAddMoreCallback().getCallUrlInfos(callUrlStringList.toArray(new String[count]), "", (s) -> {
            // A reply that is not a string, or is an empty string, also publishes null, so
            // observers must treat null as no result.
            if (s instanceof String) {
                String jsonString = (String) s;
                if (TextUtils.isEmpty(jsonString)) {
                    QueryCallUrlLiveData.this.setValue(null);
                    return null;
                }
                JsonArray jsonArray = new JsonParser().parse(jsonString).getAsJsonArray();
                L.i("AddMore", "getCallUrlInfos.result : " + jsonArray);
                Gson gson = new Gson();
                List<CallUrlInfoRestData> restDataList = new ArrayList<>();
                for (JsonElement bean : jsonArray) {
                    CallUrlInfoRestData restData = gson.fromJson(bean, CallUrlInfoRestData.class);
                    restDataList.add(restData);
                }

                QueryCallUrlLiveData.this.setValue(restDataList);

            } else {
                QueryCallUrlLiveData.this.setValue(null);
            }
            return null;
        });
    }

}
