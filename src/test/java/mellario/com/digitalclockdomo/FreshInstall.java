package mellario.com.digitalclockdomo;

import java.lang.reflect.Field;

import mellario.com.digitalclockdomo.theme.DigitalThemeManager;

/**
 * Test helper: each Robolectric test is a new install, but GlobalConfigure and DigitalThemeManager
 * are kept once per JVM while they write their first-run values (the defaults, the preset count)
 * into the install's preferences. Forgetting them seeds the new install as a new app process would.
 */
public final class FreshInstall {

    private FreshInstall() {
    }

    public static GlobalConfigure settings() {
        try {
            for (Class<?> singleton : new Class<?>[]{GlobalConfigure.class, DigitalThemeManager.class}) {
                Field instance = singleton.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return GlobalConfigure.getInstance();
    }
}
