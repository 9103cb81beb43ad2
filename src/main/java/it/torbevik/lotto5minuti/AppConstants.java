/*
 * Declares a final class that has no fields, constants or methods.
 */
package it.torbevik.lotto5minuti;

public final class AppConstants {
}
