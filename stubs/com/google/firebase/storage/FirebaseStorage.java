// Stand-in for com.google.firebase.storage.FirebaseStorage (firebase-storage is not served): references
// to objects that StorageReference serves from a local folder.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /**
     * A reference from a "gs://bucket/path/to/object" address.
     */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        String prefix = "gs://";
        int slash = fullUrl.indexOf('/', prefix.length());
        if (!fullUrl.startsWith(prefix) || slash < 0) {
            throw new IllegalArgumentException("Not a gs:// object address: " + fullUrl);
        }
        return new StorageReference(fullUrl.substring(prefix.length(), slash), fullUrl.substring(slash + 1));
    }
}
