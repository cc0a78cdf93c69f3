/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package zalvozo.apps.universitystudent;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="zalvozo.apps.universitystudent.permission.C2D_MESSAGE";
    };
}
