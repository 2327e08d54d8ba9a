/*
 * Why taking or picking a picture failed; FileException when the picture file could not be made.
 */
package com.jalrovik.base.uikit.photo;

public class TakeException extends Exception {

    public TakeException(String message) {
        super(message);
    }

    public static class FileException extends TakeException {
        public FileException(String message) {
            super(message);
        }
    }
}
