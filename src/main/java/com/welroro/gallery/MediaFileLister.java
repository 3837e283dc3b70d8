/*
 * Lists the files in a directory whose names end with a suffix and returns their full paths in
 * descending name order. SuffixFilter selects the files, FileNameComparator sorts them in
 * ascending name order, and listFilesBySuffix walks that order backwards while building the paths.
 * Any failure, such as a missing directory, yields null.
 */
package com.welroro.gallery;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

public class MediaFileLister {
    public MediaFileLister() {
    }

    public String[] listFilesBySuffix(String dirPath, String fileType) {
        String[] listOut = null;

        try {
            SuffixFilter suffixFilter = new SuffixFilter(fileType);
            File dirFile = new File(dirPath);
            File[] listFiles = dirFile.listFiles(suffixFilter);
            // Sorting is skipped for zero or one file. A null listing falls through to a
            // NullPointerException on the next line, and the catch turns that into a null result.
            if(listFiles != null && listFiles.length > 1) {
                Arrays.sort(listFiles, new FileNameComparator());
            }

            listOut = new String[listFiles.length];
            int outIndex = 0;

            // newest name first: walk the ascending sort backwards
            for(int i = listFiles.length - 1; i >= 0; --i) {
                // For a.jpg, c.jpg and b.jpg in /d, the result is /d/c.jpg, /d/b.jpg, /d/a.jpg.
                listOut[outIndex] = dirPath + "/" + listFiles[i].getName();
                ++outIndex;
            }
        } catch (Exception e) {
            listOut = null;
        }

        return listOut;
    }

    private class FileNameComparator implements Comparator {
        private FileNameComparator() {
        }

        public int compareByName(File first, File second) {
            // String.compareTo orders by character code, so uppercase sorts before lowercase and
            // "10" sorts before "9".
            return first.getName().compareTo(second.getName());
        }

        @Override
        public int compare(Object first, Object second) {
            return this.compareByName((File)first, (File)second);
        }
    }

    private class SuffixFilter implements FilenameFilter {
        private final String suffix;

        SuffixFilter(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public boolean accept(File dir, String fileName) {
            return fileName.endsWith(this.suffix);
        }
    }
}
