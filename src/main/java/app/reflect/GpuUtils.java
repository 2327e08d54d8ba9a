/*
 * Filters a caller's GPU name list in place against a fixed blacklist and reports whether any GPU
 * remains; a null or empty list gives false.
 */
package app.reflect;

import java.util.ArrayList;
import java.util.List;

public class GpuUtils {

    public static final List<String> gpuBlacklist = new ArrayList<>();

    static  {
        gpuBlacklist.add("Adreno (TM) 512");
        gpuBlacklist.add("Adreno (TM) 506");
        gpuBlacklist.add("PowerVR Rogue GE8320");
    }

    public static boolean removeBlacklisted(List<String> gpuList) {
        if(gpuList != null && !gpuList.isEmpty()) {
            for (String gpuName : gpuBlacklist) {
                // remove(Object) drops only the first match, so a listed name that appears twice
                // stays once.
                gpuList.remove(gpuName);
            }
            return !gpuList.isEmpty();
        }
        return false;
    }

}
