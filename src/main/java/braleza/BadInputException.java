/*
 * Checked exception thrown when input data fails a consistency check.
 */
package braleza;

public class BadInputException extends Exception {
    public BadInputException() {
    }

    public BadInputException(String msg) {
        super(msg);
    }
}
