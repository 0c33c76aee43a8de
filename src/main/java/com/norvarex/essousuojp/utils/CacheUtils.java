/*
 * Stores and loads one Java-serialized object per named file in the application's cache directory,
 * gzip-compressed on write and decompressed on read. saveCache replaces the file with a single
 * object. readCache expects a file written the same way and casts the result to the caller's type,
 * so the type read must match the type saved.
 */
package com.norvarex.essousuojp.utils;

import com.norvarex.essousuojp.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 类描述：模板类
 * 基于文件缓存的工具类
 */
public class CacheUtils {
    /**
     * 保存缓存文件
     *
     * @param docName
     */
    public static <T> void saveCache(T bean, String docName) throws Exception {
        File cacheFile = new File(MyApplication.getInstance().getCacheDir(), docName);
        // FileOutputStream truncates an existing file on open, so each save replaces the previous
        // object.
        if (!cacheFile.exists()) {
            cacheFile.createNewFile();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(cacheFile.getPath());
        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(fileOutputStream);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(gzipOutputStream);
            objectOutputStream.writeObject(bean);
            objectOutputStream.flush();
            // Closing the object stream also finishes the gzip stream and writes its trailer;
            // without this the file would hold incomplete gzip data that readCache could not read.
            objectOutputStream.close();
        } finally {
            // On a failed write the file is still closed.
            fileOutputStream.close();
        }
    }

    public static <T> T readCache(String docName) throws Exception, ClassNotFoundException, ClassCastException {
        // 得到缓存路径
        File cacheFile = new File(MyApplication.getInstance().getCacheDir(), docName);
        // A missing file is reported as a plain Exception with no message, so callers cannot tell
        // it apart by type from other read failures.
        if (!cacheFile.exists()) {
            throw new Exception();
        }
        // 解压缩，反序列化
        FileInputStream fileInputStream = new FileInputStream(cacheFile.getPath());
        try {
            GZIPInputStream gzipInputStream = new GZIPInputStream(fileInputStream);
            ObjectInputStream objectInputStream = new ObjectInputStream(gzipInputStream);
            // The cast is unchecked because of erasure, so a type mismatch appears as
            // ClassCastException where the caller assigns the result, not here.
            T bean = (T) objectInputStream.readObject();
            gzipInputStream.close();
            objectInputStream.close();
            return bean;
        } finally {
            // A broken file is still closed.
            fileInputStream.close();
        }
    }
}
