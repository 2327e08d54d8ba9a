// Stand-in for CameraX ProcessCameraProvider (not in this build): binds use cases to a lifecycle and unbinds them when it ends.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one process-wide instance that records bound use cases and unbinds them on the owner's
 * destroy or on unbindAll; CameraX instead returns a Camera from binding.
 */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    /**
     * The selector is ignored, and the method returns nothing where CameraX returns the bound
     * Camera.
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            bound.add(useCase);
            useCase.onBind(true);
        }
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner o) {
                for (UseCase useCase : useCases) {
                    bound.remove(useCase);
                    useCase.onBind(false);
                }
            }
        });
    }

    public void unbindAll() {
        for (UseCase useCase : bound) useCase.onBind(false);
        bound.clear();
    }
}
