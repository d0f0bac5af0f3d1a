// Small working replacement for Firebase Storage: a path in the local storage folder; putBytes
// writes the file, getDownloadUrl gives its file:// Uri.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageReference {

    private final FirebaseStorage storage;
    /** Slash-separated path without leading or trailing slash; "" for the root. */
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The reference at a path below this one; the path may contain slashes. */
    public StorageReference child(String pathString) {
        if (pathString == null) throw new NullPointerException("pathString");
        StringBuilder sb = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) continue;
            if (part.equals(".") || part.equals("..")) {
                throw new IllegalArgumentException("Invalid storage path: " + pathString);
            }
            if (sb.length() > 0) sb.append('/');
            sb.append(part);
        }
        return new StorageReference(storage, sb.toString());
    }

    /** Stores the bytes as this reference's file; the task completes after the file is written. */
    public UploadTask putBytes(byte[] bytes) {
        TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        try {
            if (bytes == null) throw new IllegalArgumentException("bytes must not be null");
            if (path.isEmpty()) throw new IllegalArgumentException("Can't upload to the root");
            File file = file();
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Can't create " + parent);
            }
            // Written on the calling thread, so the task has finished on return; Firebase uploads
            // in the background.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            source.setResult(new UploadTask.TaskSnapshot(this));
        } catch (Exception e) {
            source.setException(e);
        }
        return new UploadTask(source.getTask());
    }

    /** The file:// Uri of the stored file; fails when nothing was uploaded here. */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (path.isEmpty() || !file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: /" + path));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    /** "/" followed by the path. */
    public String getPath() {
        return "/" + path;
    }

    private File file() {
        return new File(storage.folder(), path);
    }

    @Override
    public String toString() {
        return "local-storage:/" + getPath();
    }
}
