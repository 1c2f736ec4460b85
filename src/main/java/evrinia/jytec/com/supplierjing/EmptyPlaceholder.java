/*
 * Declares an empty public class with no fields or methods.
 */
package evrinia.jytec.com.supplierjing;

public class EmptyPlaceholder {
}
