package com.jalrovik.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.InvocationHandler;
import java.time.Duration;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the meeting components' tests: a host activity with a container, and host callbacks made
 * on the fly. A callback answers from its map by method name (a value, or a function of the call's
 * arguments), runs an interface's default body otherwise, else gives the type's default; it records
 * each call's method name with its arguments.
 */
public final class ModuleTestSupport {
    private ModuleTestSupport() {
    }

    public static final class Host<T> {
        public final T callback;
        public final Map<String, Object> answers;
        public final List<Object[]> calls = new ArrayList<>();

        Host(Class<T> type, Map<String, Object> answers) {
            this.answers = answers;
            InvocationHandler handler = (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
                }
                Object[] call = new Object[(args == null ? 0 : args.length) + 1];
                call[0] = method.getName();
                if (args != null) {
                    System.arraycopy(args, 0, call, 1, args.length);
                }
                calls.add(call);
                if (answers.containsKey(method.getName())) {
                    Object answer = answers.get(method.getName());
                    return answer instanceof Function ? ((Function<Object[], Object>) answer).apply(args) : answer;
                }
                if (method.isDefault()) {
                    return InvocationHandler.invokeDefault(proxy, method, args);
                }
                Class<?> r = method.getReturnType();
                if (r == boolean.class) return false;
                if (r == int.class || r == short.class || r == byte.class) return 0;
                if (r == long.class) return 0L;
                if (r == float.class) return 0f;
                if (r == double.class) return 0d;
                if (r == char.class) return '\0';
                return null;
            };
            callback = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
        }

        /** The calls of one method, in order. */
        public List<Object[]> calls(String name) {
            List<Object[]> found = new ArrayList<>();
            for (Object[] call : calls) {
                if (call[0].equals(name)) {
                    found.add(call);
                }
            }
            return found;
        }
    }

    public static <T> Host<T> host(Class<T> type, Object... nameAnswerPairs) {
        Map<String, Object> answers = new HashMap<>();
        for (int i = 0; i < nameAnswerPairs.length; i += 2) {
            answers.put((String) nameAnswerPairs[i], nameAnswerPairs[i + 1]);
        }
        return new Host<>(type, answers);
    }

    /**
     * A started activity (the app's theme) whose content is one full-screen container; MMKV and the
     * image loader are initialized first, as the meeting kit does at start.
     */
    public static AppCompatActivity activity() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().init(RuntimeEnvironment.getApplication());
        online();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(android.R.id.custom);
        activity.setContentView(container);
        return activity;
    }

    /** The device's active network has internet access. */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    public static FrameLayout container(AppCompatActivity activity) {
        return activity.findViewById(android.R.id.custom);
    }

    /** Runs the main looper's due work and a few frames (layout passes). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
