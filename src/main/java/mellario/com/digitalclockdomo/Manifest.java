/*
 * Holds permission names as compile-time string constants, grouped under a nested class.
 */
package mellario.com.digitalclockdomo;

public final class Manifest {
   public static final class permission {
    /**
     * Compile-time constants like these are inlined into any code that reads them.
     */
    public static final String C2D_MESSAGE="com.sampledev.LCDWatch.Pro.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE="com.sampledev.LCDWatch.Pro.permission.JPUSH_MESSAGE";

  }

}
