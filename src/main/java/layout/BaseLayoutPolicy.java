/*
 * Stores the state a layout policy builds from: roster info, a layout builder, a locked layout id
 * and conference management info. Each setter returns the policy itself so calls can be chained
 * before build, which subclasses supply. resetLayout returns every field to null or zero, so a
 * build after it has no roster or builder until they are set again.
 */
package layout;

import com.valvirex.sdk.otf.ConfMgmtInfo;
import com.valvirex.sdk.otf.LayoutPolicy;
import com.valvirex.sdk.otf.mode.PostRosterInfo;

public abstract class BaseLayoutPolicy implements LayoutPolicy {

    public PostRosterInfo rosterInfo;

    public LayoutBuilder layoutBuilder;

    public long lockLayoutId;

    public ConfMgmtInfo confMgmtInfo;

    @Override
    public ConfMgmtInfo getConfMgmtInfo() {
        return confMgmtInfo;
    }

    @Override
    public LayoutBuilder getLayoutBuilder() {
        return layoutBuilder;
    }

    @Override
    public long getLockLayoutId() {
        return lockLayoutId;
    }

    @Override
    public PostRosterInfo getRosterInfo() {
        return rosterInfo;
    }

    @Override
    public void resetLayout() {
        rosterInfo = null;
        // Zero is also the value a fresh instance holds, so a reset policy and a new one look the
        // same.
        lockLayoutId = 0L;
        confMgmtInfo = null;
        layoutBuilder = null;
    }

    @Override
    public LayoutPolicy setConfMgmtInfo(ConfMgmtInfo confMgmtInfo) {
        this.confMgmtInfo = confMgmtInfo;
        return this;
    }

    @Override
    public LayoutPolicy setLayoutBuilder(LayoutBuilder layoutBuilder) {
        this.layoutBuilder = layoutBuilder;
        return this;
    }

    @Override
    public LayoutPolicy setLockLayout(long layoutId) {
        this.lockLayoutId = layoutId;
        return this;
    }

    @Override
    public LayoutPolicy setRosterInfo(PostRosterInfo rosterInfo) {
        this.rosterInfo = rosterInfo;
        return this;
    }
}
