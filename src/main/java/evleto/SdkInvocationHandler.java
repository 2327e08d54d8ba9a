/*
 * Guards calls made on an engine proxy: before forwarding a call to the wrapped RtcEngineImpl, it
 * checks the rules declared by an SdkMethodPermission annotation on the matching engine method.
 * Annotations are collected once at construction into a map keyed by method signature, and each
 * call looks up its key there. When a rule fails, an ON_ERROR message is posted to the
 * rtc_engine_module bus with the error code and a message formatted with the method name, and the
 * call returns null without reaching the engine. Calls without an annotation are forwarded
 * directly.
 */
package evleto;

import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import app.eventbus.EventBus;
import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.internal.RtcEngineImpl;
import io.jalrovik.rtc.internal.manager.MeetingManager;
import io.jalrovik.rtc.internal.manager.UserManager;
import io.jalrovik.rtc.internal.manager.XYSDKManager;
import io.jalrovik.rtc.internal.model.ErrorInfo;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.define.NemoSDKErrorCode;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.logging.Logger;

public class SdkInvocationHandler implements InvocationHandler {

    public final Logger logger = Logger.getLogger("XYSDKProcessHandler");

    public final RtcEngineImpl engine;
    /**
     * Filled only by registerAnnotatedMethods in the constructor and only read afterwards, keyed
     * by methodKey.
     */
    public final HashMap<String, SdkMethodPermission> handlers = new HashMap<>();

    public SdkInvocationHandler(RtcEngineImpl engine) {
        this.engine = engine;

        //先去注册一次
        registerAnnotatedMethods();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The method passed in comes from the proxied interface, not from the engine class, so the
        // lookup uses a signature string rather than the Method object; both give the same key for
        // the same name and parameter types.
        SdkMethodPermission methodAnnotation = handlers.get(methodKey(method));
        // 没有注释认为不需要权限校验
        if (methodAnnotation != null) {
            logger.info(method.getName() + ", needInitSdk: " + methodAnnotation.needInitSdk() + ", needLogin: " + methodAnnotation.needLogin() + ", needInMeeting: " + methodAnnotation.inMeeting());
            // 校验SDK是否初始化
            if (methodAnnotation.needInitSdk() && !XYSDKManager.initialized) {
                Message message = Message.obtain();
                message.what = Event.ON_ERROR.getValue();
                String msg = NemoSDKErrorCode.SDK_PROCESS_PERMISSION_INIT.getMsg();
                // String.format inserts the method name into the error code's message text.
                msg = String.format(msg, method.getName());
                message.obj = new ErrorInfo(NemoSDKErrorCode.SDK_PROCESS_PERMISSION_INIT.getCode(), msg);
                EventBus.getInstance().post("rtc_engine_module", message);
                return null;

            // 校验用户是否处于登录状态
            } else if (methodAnnotation.needLogin() && !UserManager.loggedIn) {
                Message message = Message.obtain();
                message.what = Event.ON_ERROR.getValue();
                String msg = NemoSDKErrorCode.SDK_PROCESS_PERMISSION_LOGIN.getMsg();
                msg = String.format(msg, method.getName());
                message.obj = new ErrorInfo(NemoSDKErrorCode.SDK_PROCESS_PERMISSION_LOGIN.getCode(), msg);
                EventBus.getInstance().post("rtc_engine_module", message);
                return null;

            // 校验用户是否处于会议状态
            } else if (methodAnnotation.inMeeting() && !MeetingManager.getInstance().isInCall()) {
                Message message = Message.obtain();
                message.what = Event.ON_ERROR.getValue();
                String msg = NemoSDKErrorCode.SDK_PROCESS_PERMISSION_CALLING.getMsg();
                msg = String.format(msg, method.getName());
                message.obj = new ErrorInfo(NemoSDKErrorCode.SDK_PROCESS_PERMISSION_CALLING.getCode(), msg);
                EventBus.getInstance().post("rtc_engine_module", message);
                return null;

            // 校验媒体能力
            } else if (!TextUtils.isEmpty(methodAnnotation.mediaTag()) && !XYRTCEngine.getInstance().isSupportMediaFun(methodAnnotation.mediaTag())) {
                Message message = Message.obtain();
                message.what = Event.ON_ERROR.getValue();
                String msg = NemoSDKErrorCode.SDK_PROCESS_PERMISSION_MEDIA_NOT_SUPPORT.getMsg();
                msg = String.format(msg, method.getName());
                message.obj = new ErrorInfo(NemoSDKErrorCode.SDK_PROCESS_PERMISSION_MEDIA_NOT_SUPPORT.getCode(), msg);
                EventBus.getInstance().post("rtc_engine_module", message);
                return null;
            }
        }
        if (shouldLog(method.getName())) {
            logger.info(method.getName() + " called");
        }
        // Arguments go to the engine unchanged, and its return value is passed back to the caller.
        return method.invoke(engine, args);
    }

    /**
     * 将所有的子类接口, 注册到Map中
     */
    public final void registerAnnotatedMethods() {
        if (engine == null) {
            return;
        }
        // getDeclaredMethods returns only the methods declared by the engine's own class, so
        // annotations on inherited methods are not registered.
        Method[] methods = engine.getClass().getDeclaredMethods();
        for (Method target : methods) {
            SdkMethodPermission annotation = target.getAnnotation(SdkMethodPermission.class);
            if (annotation != null) {
                //需要注册的接口
                String methodKey = methodKey(target);
                handlers.put(methodKey, annotation);
            }
        }
    }

    public final String methodKey(Method method) {
        StringBuilder builder = new StringBuilder();
        builder.append(method.getName()).append("_");
        // On Android O and later the parameter count is added as well. For setFoo(String, int) the
        // key is setFoo_2_String_int_ there and setFoo_String_int_ below O. Registration and
        // lookup run on the same device, so the two keys always agree.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.append(method.getParameterCount()).append("_");
        }
        for (Class clazz: method.getParameterTypes()) {
            builder.append(clazz.getSimpleName()).append("_");
        }
        return builder.toString();
    }

    /**
     * 视频数据相关方法不打印日志
     * @param methodName 方法名
     * @return true 需要打印日志
     */
    public final boolean shouldLog(String methodName) {
        if (TextUtils.isEmpty(methodName)) {
            return false;
        }

        if ("putVideoData".equals(methodName) || "putVideoDataPretreatment".equals(methodName)) {
            return false;
        }
        return true;
    }
}
