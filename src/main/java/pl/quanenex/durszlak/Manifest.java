/*
 * Holds the name string of the app's C2D_MESSAGE permission as a constant.
 */
package pl.quanenex.durszlak;

/** Manifest static objects */
public final class Manifest {

    /** Permissions */
    public static final class permission {

         public static final String C2D_MESSAGE = "pl.quanenex.durszlak.permission.C2D_MESSAGE";
         
	}

}
