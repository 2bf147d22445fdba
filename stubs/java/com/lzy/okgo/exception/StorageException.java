package com.lzy.okgo.exception;

/** Stand-in for OkGo's StorageException: the download folder cannot be written. */
public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }
}
