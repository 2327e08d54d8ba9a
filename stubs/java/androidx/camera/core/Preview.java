// Stand-in for CameraX Preview (not in this build): hands the bound camera to the view's surface provider.
package androidx.camera.core;

public final class Preview extends UseCase {
    public interface SurfaceProvider {
        void onSurfaceRequested(Preview preview);
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        this.surfaceProvider = provider;
        if (provider != null && isBound()) provider.onSurfaceRequested(this);
    }

    @Override
    public void onBind(boolean bound) {
        super.onBind(bound);
        if (bound && surfaceProvider != null) surfaceProvider.onSurfaceRequested(this);
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
