/*
 * Checked exception that passes only a message string on to Exception.
 */
package com.selnozo.inapp.util;

public class Base64DecoderException extends Exception {
    public Base64DecoderException(String s) {
        super(s);
    }
}
