/*
 * Holds the two custom permission names as string constants, grouped in a nested permission class.
 */
package es.rentavex.mylady;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "es.rentavex.mylady.permission.C2D_MESSAGE";

        public static final String MAPS_RECEIVE = "es.rentavex.mylady.permission.MAPS_RECEIVE";
    }
}
