/*
 * Stores an integer as its decimal text in an app-private file, replacing any earlier content; a
 * failure to open or write is printed and otherwise ignored.
 */
package com.selbelor.mmit_tools;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes values into the app's private files.
 */
public class FileHandler {

    public static void Write(String aFile, int aValue, Context aContext) {
        try {
            FileOutputStream out = aContext.openFileOutput(aFile, Context.MODE_PRIVATE);
            out.write(String.valueOf(aValue).getBytes());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
