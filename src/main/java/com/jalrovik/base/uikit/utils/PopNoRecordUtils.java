/*
 * Marks a PopupWindow's window as secure so its content is blocked from screenshots and screen
 * recording. noScreenRecord uses reflection to replace the popup's private mWindowManager field
 * with a dynamic proxy whose handler is a new instance of this class. invoke adds FLAG_SECURE to the layout
 * params of addView calls and then forwards every call to the real window manager, so the call has
 * to come before the popup is shown. Each proxy's handler holds its own popup's mWindowManager and
 * flag, so a later call for another popup does not change the target or the flag of proxies
 * already installed.
 */
package com.jalrovik.base.uikit.utils;

import android.os.Handler;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class PopNoRecordUtils implements InvocationHandler {

  private Object mWindowManager ;

  private boolean isForbidScreenshotRecording;

  public static PopNoRecordUtils getInstance(){

    return InstanceHolder.INSTANCE;
  }

  public void noScreenRecord(final PopupWindow popupWindow,boolean isNoScreenRecord) {
    if(popupWindow == null){
      return;
    }
    PopNoRecordUtils handler = new PopNoRecordUtils();
    handler.isForbidScreenshotRecording = isNoScreenRecord;
    try {
      Field mWindowManagerField =
          PopupWindow.class.getDeclaredField("mWindowManager");
      mWindowManagerField.setAccessible(true);
      // If the popup has no window manager yet, the method returns without installing a proxy.
      handler.mWindowManager = mWindowManagerField.get(popupWindow);
      if (handler.mWindowManager == null) {
        return;
      }
      if (Proxy.isProxyClass(handler.mWindowManager.getClass())
          && Proxy.getInvocationHandler(handler.mWindowManager) instanceof PopNoRecordUtils) {
        handler.mWindowManager =
            ((PopNoRecordUtils) Proxy.getInvocationHandler(handler.mWindowManager)).mWindowManager;
      }
      // 代理 PopupWindow 的 WindowManager，以便在 addView 时修改窗口参数
      Object proxy =
          Proxy.newProxyInstance(
              Handler.class.getClassLoader(),
              new Class[] {WindowManager.class},
              handler);
      mWindowManagerField.set(popupWindow, proxy);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    }
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    try {
      if (method != null
          && method.getName() != null
          && method.getName().equals("addView")
          && args != null
          && args.length == 2) {
        // WindowManager.addView takes (View, LayoutParams), so args[1] holds the params; a failed
        // cast is caught below and the call is still forwarded.
        WindowManager.LayoutParams layoutparas = (WindowManager.LayoutParams) args[1];

        if (isForbidScreenshotRecording) {
          setNoScreenRecord(layoutparas);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Every call, addView included, is forwarded to the stored manager with the original, possibly
    // modified, arguments.
    try {
      return method.invoke(mWindowManager, args);
    } catch (InvocationTargetException e) {
      throw e.getCause() != null ? e.getCause() : e;
    }
  }

  private void setNoScreenRecord(WindowManager.LayoutParams lp) {
    setFlags(
        lp,
        WindowManager.LayoutParams.FLAG_SECURE,
        WindowManager.LayoutParams.FLAG_SECURE);
  }

  private void setAllowScreenRecord(WindowManager.LayoutParams lp) {
    setFlags(lp, 0, WindowManager.LayoutParams.FLAG_SECURE);
  }

  private void setFlags(WindowManager.LayoutParams lp, int flags, int mask) {
    if (lp != null) {
      try {
        // Bits inside mask are replaced by those from flags and all other bits are kept.
        lp.flags = (flags & mask) | (lp.flags & ~mask);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * INSTANCE is created when getInstance first touches this holder, and JVM class initialization
   * ensures it is created only once.
   */
  private static class  InstanceHolder {

    private static final PopNoRecordUtils INSTANCE = new PopNoRecordUtils();
  }

}
