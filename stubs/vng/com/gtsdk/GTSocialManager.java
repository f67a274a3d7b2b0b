// Stand-in for the sign-in and billing service SDK core: the registry of social modules.
package vng.com.gtsdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vng.com.gtsdk.core.social.SocialModule;

public class GTSocialManager {
    private static final Map<Class<?>, SocialModule> modules = new LinkedHashMap<>();

    public static synchronized void register(SocialModule module) {
        modules.put(module.getClass(), module);
    }

    /** The registered module of that class, or null. */
    public static synchronized SocialModule getModule(Class<? extends SocialModule> moduleClass) {
        return modules.get(moduleClass);
    }

    static synchronized List<SocialModule> getModules() {
        return new ArrayList<>(modules.values());
    }
}
