// Stand-in for CameraX UseCase (not in this build): what a camera binding carries, bound or not.
package androidx.camera.core;

public abstract class UseCase {
    private boolean bound;

    public void onBind(boolean bound) {
        this.bound = bound;
    }

    public boolean isBound() {
        return bound;
    }
}
