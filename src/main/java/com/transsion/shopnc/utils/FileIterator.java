/*
 * Gives an Iterable whose iterator keeps a stack of pending entries. hasNext pops entries, and
 * expands each folder by pushing its children, until it finds a regular file, which it caches.
 * next hands out the cached file and clears the cache. Each call to iterator() starts a new walk
 * from the roots.
 */
package com.transsion.shopnc.utils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks every file (not folder) under the given roots, depth first, reading each folder only when
 * it is reached.
 */
public class FileIterator implements Iterable<File> {
    private final ArrayList<String> rootPaths;

    public FileIterator(ArrayList<String> rootPaths) {
        // A null list walks nothing. The given list is stored as is, so later changes to it show
        // up in later walks.
        this.rootPaths = rootPaths == null ? new ArrayList<String>() : rootPaths;
    }

    @Override
    public Iterator<File> iterator() {
        final Deque<File> stack = new ArrayDeque<>();
        for (String path : rootPaths) {
            if (path != null) {
                // Roots are pushed in order, so the last root is popped and walked first.
                stack.push(new File(path));
            }
        }
        return new Iterator<File>() {
            private File next;

            @Override
            public boolean hasNext() {
                // While a file is cached, further hasNext calls return true without taking
                // anything off the stack.
                while (next == null && !stack.isEmpty()) {
                    File file = stack.pop();
                    if (file.isDirectory()) {
                        // listFiles gives null for an unreadable folder, which is then skipped.
                        File[] children = file.listFiles();
                        if (children != null) {
                            for (File child : children) {
                                stack.push(child);
                            }
                        }
                    } else if (file.isFile()) {
                        next = file;
                    }
                }
                return next != null;
            }

            @Override
            public File next() {
                // Calling hasNext here makes next work without an earlier hasNext call, and throws
                // once the stack is empty.
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                File result = next;
                next = null;
                return result;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
