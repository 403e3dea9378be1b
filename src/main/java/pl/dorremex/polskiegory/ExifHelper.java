package pl.dorremex.polskiegory;

import android.media.ExifInterface;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tworzenie obiektów ExifInterface.
 */
public final class ExifHelper {

    public static void prepare() {
 
    }


        /**
         * Utwórz obiekt ExifInterface dla podanego deskryptora plików.
         */
        public static ExifInterface create(FileDescriptor fd) throws IOException {
            return new ExifInterface(fd);
        }

        /**
         * Utwórz obiekt ExifInterface dla podanego wejściowego strumienia danych.
         */
        public static ExifInterface create(InputStream is) throws IOException {
            return new ExifInterface(is);
        }
    

}
