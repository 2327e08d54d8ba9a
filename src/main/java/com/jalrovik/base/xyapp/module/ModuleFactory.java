/*
 * Caches one module instance per ViewModelStoreOwner so the same object comes back while that
 * owner's ViewModelStore lives, for example across a screen rotation. Subclasses supply
 * createInstance and get(Context), and usually implement get by calling a protected overload with
 * their own class. That overload takes the owner's shared ModuleViewModel, builds a key from the
 * class's canonical name, and calls createInstance only when the key holds nothing. A context that
 * is not a ViewModelStoreOwner gets a new instance on every call.
 */
package com.jalrovik.base.xyapp.module;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.HashMap;

/**
 * 这是一个模块管理类， 项目所有模块可以继承自这个类，
 * 当 Context 是 {@link ViewModelStoreOwner} 时，模块实例保存在它的 {@link ModuleViewModel} 中，
 * 屏幕旋转等重建之后仍复用同一个实例。
 */

public abstract class ModuleFactory<T> {

  /**
   * Prefix of every cache key, so all keys in the map start with prefix + ":" + canonical class
   * name.
   */
  private static final String DEFAULT_KEY = "com.base.extension.DefaultKey";

  //根据描述首次构造出主实例
  protected abstract Object createInstance(Context context);

  //子类应该实现这个 函数
  public abstract T get(Context context);

  //根据描述构造出子实例
  protected Object createInstance(Context context, String tag) {
    // The default returns null, so a subclass that uses the tagged get must override this method.
    return null;
  }

  //应该提供给继承类使用 的 函数
  @SuppressWarnings("unchecked")
  protected T get(Context context, String tag) {
    return null;
  }

  @SuppressWarnings("unchecked")
  protected T get(Context context, Class<T> tClass) {
    // Only a ViewModelStoreOwner has a store to cache in; a plain Context falls through to
    // creating a new instance each time.
    if (context instanceof ViewModelStoreOwner) {
      ModuleViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(ModuleViewModel.class);
      String tag = generateModuleClassName(tClass);
      Object moduleImpl = viewModel.getModuleImpl(tag);
      // A missing key and a stored null look the same here, so if createInstance returns null it
      // runs again on every call.
      if (moduleImpl == null) {
        moduleImpl = createInstance(context);
        viewModel.saveModuleImpl(tag, moduleImpl);
      }
      // Unchecked cast: if an object of another type is stored under this key, the
      // ClassCastException shows up at the caller's assignment.
      return (T) moduleImpl;
    } else {
      return (T) createInstance(context);
    }
  }

  @SuppressWarnings("unchecked")
  protected T get(Context context, String tag, Class<T> tClass) {
    if (context instanceof ViewModelStoreOwner) {
      ModuleViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(ModuleViewModel.class);
      String className = generateModuleClassName(tClass) + ":" + tag;
      Object moduleImpl = viewModel.getModuleImpl(className);
      if (moduleImpl == null) {
        moduleImpl = createInstance(context, tag);
        viewModel.saveModuleImpl(className, moduleImpl);
      }
      return (T) moduleImpl;
    } else {
      return (T) createInstance(context, tag);
    }
  }


  /**
   * Example: for a class whose canonical name is a.b.Foo, the key is
   * "com.base.extension.DefaultKey:a.b.Foo".
   */
  private String generateModuleClassName(Class<T> tClass) {
    String canonicalName = tClass.getCanonicalName();
    if (canonicalName == null) {
      //Notes  Local and anonymous classes can not be ModuleClass
      throw new IllegalArgumentException("Local and anonymous classes can not be ModuleClass");
    }
    return DEFAULT_KEY + ":" + tClass.getCanonicalName();
  }

  /**
   * ViewModelProvider gives one instance per owner, so every factory used with the same activity
   * shares this map.
   */
  public static class ModuleViewModel extends ViewModel {

    private final HashMap<String, Object> mModuleImplMap = new HashMap<>();

    public ModuleViewModel() {
    }

    @Override
    protected void onCleared() {
      super.onCleared();
      // Runs when the owner's store is cleared for good. It drops every cached module, and the
      // next get then creates new ones.
      mModuleImplMap.clear();
    }

    public Object getModuleImpl(String keyClassName) {
      return mModuleImplMap.get(keyClassName);
    }

    public void saveModuleImpl(String key, Object value) {
      mModuleImplMap.put(key, value);
    }

  }
}
