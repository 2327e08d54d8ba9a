/*
 * Builds a layout in 1+N mode that is applied immediately and forced to update. The layout infos
 * are filled only when both roster info and a layout builder have been set; otherwise the returned
 * layout carries just the mode and flags.
 */
package layout;

import com.valvirex.sdk.otf.mode.PostRosterInfo;

import app.logging.StringBuilderUtil;
import io.jalrovik.rtc.internal.model.CustomLayout;

import java.util.logging.Logger;

public class DefaultLayoutPolicy extends BaseLayoutPolicy {

    public final String tag = "DefaultLayoutPolicy";

    public final Logger logger = Logger.getLogger("DefaultLayoutPolicy");

    /**
     * 默认模式 , 使用的默认参数
     * @return CustomLayout
     */
    @Override
    public CustomLayout build() {
        CustomLayout layout = new CustomLayout();
        layout.setImmediate(true);
        layout.setForceUpdate(true);
        layout.setLayoutMode("1+N");

        PostRosterInfo rosterInfo = getRosterInfo();
        if (rosterInfo != null && layoutBuilder != null) {
            int pid = rosterInfo.getContentSenderPid();
            int aid = rosterInfo.getActiveSpeakerPid();
            logger.info(StringBuilderUtil.newBuilder(", lockLayoutId : ")
                    .append(lockLayoutId)
                    .append(", contentPid : ")
                    .append(pid)
                    .append(", activeSpeakerPid : ")
                    .append(aid)
                    .append(", confMgmtInfo : ")
                    .append(confMgmtInfo)
                    .toString()
            );
            // Passes the policy itself, so the builder can read roster, lock id and conference
            // info back through the getters.
            layout.setLayoutInfos(layoutBuilder.compute(this));
        }
        return layout;
    }
}
