/*
 * Marks invalid vertical data as a subtype of InvalidDataException. Its four constructors pass the
 * message, the cause or both straight to the superclass.
 */
package com.telrinia.cma.util;

import com.telrinia.cma.InvalidDataException;

public class InvalidVerticalTypeException extends InvalidDataException {

    private static final long serialVersionUID = -5577194723279347885L;

    public InvalidVerticalTypeException() {
        super();
    }

    public InvalidVerticalTypeException(String message) {
        super(message);
    }

    public InvalidVerticalTypeException(Throwable cause) {
        super(cause);
    }

    public InvalidVerticalTypeException(String message, Throwable cause) {
        super(message, cause);
    }

}
