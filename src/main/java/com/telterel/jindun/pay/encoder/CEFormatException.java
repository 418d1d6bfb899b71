/*
 * Defines the IOException subtype raised when decoding meets badly formatted input; it carries
 * only a detail message.
 */
package com.telterel.jindun.pay.encoder;

import java.io.IOException;

/** Thrown when encoded input that is formatted incorrectly is decoded.
 */
public
class CEFormatException extends IOException {
    /** Constructs an CEFormatException with the specified detail message.
     * @param message the detail message.
     */
    public CEFormatException(String message) {
	super(message);
    }
}
