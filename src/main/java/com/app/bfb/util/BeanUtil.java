/*
 * Deep-copies an object graph by writing it with Java serialization into an in-memory byte array
 * and reading it back.
 */
package com.app.bfb.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象深拷贝（通过序列化，对象须实现 Serializable）
 */
public class BeanUtil {

    @SuppressWarnings("unchecked")
    public static <T> T cloneTo(T src) {
        if (src == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(src);
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            return (T) ois.readObject();
        } catch (Exception e) {
            // Any failure, such as a NotSerializableException from a field in the graph, is
            // rethrown unchecked with the cause attached.
            throw new IllegalArgumentException("cloneTo needs a Serializable object", e);
        }
    }
}
