/*
 * Each value is turned into bytes by Java serialization and stored in LevelDB under its UTF-8 key;
 * reads cast the value back.
 */
package com.snappydb;

import org.iq80.leveldb.Options;
import org.iq80.leveldb.impl.Iq80DBFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for SnappyDB's key-value store, whose native code loads on Android devices only.
 * Values are kept by Java serialization in a pure Java LevelDB.
 */
public class DB {

    private final org.iq80.leveldb.DB store;

    DB(File folder) throws IOException {
        store = Iq80DBFactory.factory.open(folder, new Options().createIfMissing(true));
    }

    public void put(String key, Object value) throws SnappydbException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A value that is not Serializable fails here with SnappydbException, unlike SnappyDB,
        // which serializes with Kryo.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new SnappydbException(e.getMessage());
        }
        store.put(key.getBytes(StandardCharsets.UTF_8), bytes.toByteArray());
    }

    public void putInt(String key, int value) throws SnappydbException {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) throws SnappydbException {
        put(key, value);
    }

    public boolean exists(String key) throws SnappydbException {
        return store.get(key.getBytes(StandardCharsets.UTF_8)) != null;
    }

    public int getInt(String key) throws SnappydbException {
        return getObject(key, Integer.class);
    }

    public <T> T getObject(String key, Class<T> className) throws SnappydbException {
        byte[] value = store.get(key.getBytes(StandardCharsets.UTF_8));
        if (value == null) {
            throw new SnappydbException("Key not found: " + key);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(value))) {
            return className.cast(in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            throw new SnappydbException(e.getMessage());
        }
    }
}
