/*
 * Builds storage directory paths and reads and writes files, bitmaps and property files. getDir
 * picks a base directory: external storage under ROOT_DIR when it is mounted, or the app cache
 * directory when it is not. It then appends a subdirectory name and creates that directory; the
 * named getters only fix the name. The copy and write methods catch their exceptions and report
 * success as a boolean, except the two-argument copyFile, which throws IOException to the caller.
 * Each properties method creates the file empty if it is absent and loads it fully into a
 * Properties table; the two writers then store the whole table back over the file.
 */
package com.lanrarex.brand.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.lanrarex.brand.globalfile.ConstantConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 对文件的一些操作类
 *
 */
public class FileUtils {
    /**
     * sdcard上存放所有文件的根目录
     *
     */
    public static final String ROOT_DIR = ConstantConfig.URI_ROOT;

    /**
     * sdcard上下载到文件目录下的相对路径
     *
     */
    public static final String DOWNLOAD_DIR = "download";
    /**
     * Subdirectory names passed to getDir; each becomes one folder below the chosen base
     * directory.
     */
    public static final String CACHE_DIR = "cache";
    public static final String ICON_DIR = "icon";
    public static final String LOG_DIR = "log";

    /**
     * 判断SD卡是否可用
     *
     * @return
     */
    public static boolean isSDCardAvailable() {
        // Only MEDIA_MOUNTED counts, so a read-only or removed card makes getDir fall back to the
        // cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取下载目录
     *
     *
     * @return
     */
    public static String getDownloadDir(Context context) {
        return getDir(context, DOWNLOAD_DIR);
    }

    /**
     * 获取缓存目录
     *
     *
     * @return
     */
    public static String getCacheDir(Context context) {
        return getDir(context, CACHE_DIR);
    }

    /**
     * 获取图标缓存目录
     *
     *
     * @return
     */
    public static String getIconDir(Context context) {
        return getDir(context, ICON_DIR);
    }

    /**
     * 获取日志目录
     *
     *
     * @return
     */
    public static String getLogDir(Context context) {
        return getDir(context, LOG_DIR);
    }

    /**
     * 返回指定类型的目录
     *
     *
     * @param type 目录类型（下载ICON等）
     * @return
     */
    public static String getDir(Context context, String type) {
        StringBuilder baseSd = new StringBuilder();

        // 拿到sdcard的root目录
        if (isSDCardAvailable()) {
            // With storage mounted and type "download", the result is the external storage root,
            // then ROOT_DIR, then "download", each followed by a separator.
            baseSd.append(FileUtils.getExternalStoragePath());
        } else {
            baseSd.append(FileUtils.getCachePath(context));
        }

        // The trailing separator lets callers append a file name directly.
        baseSd.append(type).append(File.separator);

        // Null comes back only when the directory is absent and mkdirs fails, so callers must
        // handle null.
        if (FileUtils.createDirs(baseSd.toString())) {
            return baseSd.toString();
        }

        return null;
    }

    /**
     * 返回外部存储上ROOT_DIR的路径
     *
     * @return
     */
    public static String getExternalStoragePath() {
        // A separator on both sides of ROOT_DIR lets getDir append its subdirectory without adding
        // one.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + ROOT_DIR + File.separator;
    }

    /**
     * 返回内部存储（cache）目录的路径
     *
     * @param context
     * @return
     */
    public static String getCachePath(Context context) {
        File cacheDir = context.getCacheDir();
        // A null cache directory yields null instead of a path.
        if (cacheDir == null) {
            return null;
        }
        return cacheDir.getAbsolutePath() + "/";
    }

    /**
     * 创建目录
     *
     * @param path
     * @return
     */
    public static boolean createDirs(String path) {
        File f = new File(path);

        // An existing directory counts as success; a plain file at the path falls through to
        // mkdirs, which then returns false.
        if (f.exists() && f.isDirectory()) {
            return true;
        }

        return f.mkdirs();
    }

    /**
     * 复制文件
     *
     * @param srcFileName 源文件
     * @param desFileName 目标文件
     * @param isDelSource 是否删除复制源。true：删除；false：不删除
     * @return
     */
    public static boolean copyFile(String srcFileName, String desFileName, boolean isDelSource) {
        // Only wraps the names in File objects; the File overload holds all the rules.
        return copyFile(new File(srcFileName), new File(desFileName), isDelSource);
    }

    /**
     * 复制文件
     *
     * @param srcFile     源文件
     * @param desFile     目标文件
     * @param isDelSource 是否删除复制源。true：删除；false：不删除
     * @return
     */
    public static boolean copyFile(File srcFile, File desFile, boolean isDelSource) {
        // A missing source or a directory gives false before the destination is opened, so no
        // empty target file is created.
        if (!srcFile.exists() || !srcFile.isFile()) {
            return false;
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            // Opening the destination truncates any existing file, so a copy that fails midway
            // leaves it partly written.
            out = new FileOutputStream(desFile);

            byte buffer[] = new byte[1024];
            int length = 0;
            // Copies in 1024-byte chunks, flushing after each, until read reports the end of the
            // stream.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
                out.flush();
            }

            // The source is deleted only after every chunk was written; the delete result is
            // ignored, so true is returned even if the source remains.
            if (isDelSource) {
                srcFile.delete();
            }

            return true;
        } catch (Exception e) {
        } finally {
            // Both streams are closed on every path, the output first.
            IOUtils.close(out);
            IOUtils.close(in);
        }

        return false;
    }

    /**
     * 复制文件（利用BufferedInputStream和BufferedOutputStream）
     *
     * @param srcFile
     * @param desFile
     * @return
     */
    public static void copyFile(File srcFile, File desFile) throws IOException {
        // Unlike the other copy methods, this one lets IOException reach the caller and never
        // deletes the source.
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(new FileInputStream(srcFile));
            out = new BufferedOutputStream(new FileOutputStream(desFile));

            // A 10 KB read buffer on top of the buffered streams; the single flush after the loop
            // pushes out whatever BufferedOutputStream still holds.
            byte[] buffer = new byte[10240];

            int length = -1;

            while (((length = in.read(buffer)) != -1)) {
                out.write(buffer, 0, length);
            }

            out.flush();
        } finally {
            if (in != null) {
                in.close();
            }

            if (out != null) {
                out.close();
            }

        }
    }


    /**
     * 文件是否可写
     *
     *
     * @param path 文件路径
     * @return
     */
    public static boolean isWriteable(String path) {
        try {
            // A null or empty path is not writable; otherwise the file must already exist, so a
            // path to a file not yet created gives false.
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            File file = new File(path);
            return file.exists() && file.canWrite();
        } catch (Exception e) {
            // Any exception thrown by the checks also reports the path as not writable.
            return false;
        }
    }

    /**
     * 设置路径权限
     *
     * @param path       路径
     * @param permission 权限，比如 “755”
     */
    public static void chmod(String path, String permission) {
        try {
            // Passing the arguments as an array runs chmod directly, without a shell parsing one
            // command string.
            String[] command = {"chmod", permission, path};
            Runtime runtime = Runtime.getRuntime();
            // exec starts the process and returns without waiting, so the mode may not be applied
            // yet when this method returns, and neither failure nor exit status is reported.
            runtime.exec(command);
        } catch (Exception e) {
        }
    }

    /**
     * 保存bitmap
     *
     * @param bitmap
     * @param path
     * @param needDeleteOld 如果存在是否删除，true:删除；false:不删除
     * @return
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, boolean needDeleteOld) {
        boolean saved = false;
        File file = new File(path);
        FileOutputStream fos = null;
        try {
            // With needDeleteOld false, an existing file is left alone and false is returned; with
            // true, the file is replaced.
            if (needDeleteOld && file.exists()) {
                file.delete();
            }

            // A null bitmap writes nothing and returns false.
            if (!file.exists() && bitmap != null) {
                File dic = new File(file.getParent());
                // Parent directories are created first so that createNewFile does not fail on a
                // missing folder.
                dic.mkdirs();
                file.createNewFile();
                fos = new FileOutputStream(file);
                // The bitmap is always stored as JPEG at quality 100, whatever the file extension,
                // so any transparency is dropped.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                saved = true;
            }
        } catch (Exception e) {
        } finally {
            IOUtils.close(fos);
        }
        return saved;
    }

    /**
     * 将输入流写到文件
     *
     *
     * @param is
     * @param path
     * @param needDeleteOld 如果存在是否删除，true:删除；false:不删除
     * @return
     */
    public static boolean writeFile(InputStream is, String path, boolean needDeleteOld) {
        boolean saved = false;
        FileOutputStream fos = null;
        File file = new File(path);
        try {
            // Same replace rule as saveBitmap: without needDeleteOld, an existing file is kept and
            // false is returned.
            if (needDeleteOld && file.exists()) {
                file.delete();
            }

            // A null stream returns false; saved is set only after the stream has been read to its
            // end.
            if (!file.exists() && is != null) {
                File dic = new File(file.getParent());
                dic.mkdirs();
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                fos = new FileOutputStream(file);

                while ((byteCount = is.read(buffer)) != -1)// 循环从输入流读取 buffer字节
                {
                    fos.write(buffer, 0, byteCount);// 将读取的输入流写入到文件
                }
                saved = true;
            }
        } catch (Exception e) {
        } finally {
            // The input stream is closed here on every path, so the caller gives up the stream by
            // passing it in.
            IOUtils.close(fos);
            IOUtils.close(is);
        }
        return saved;
    }

    /**
     * 写字节到文件
     *
     *
     * @param content
     * @param path
     * @param needAppend 是否追加，true:追加；false:不追加
     * @return
     */
    public static boolean writeFile(byte[] content, String path, boolean needAppend) {
        boolean isSuccess = false;

        File file = new File(path);
        RandomAccessFile raf = null;

        try {
            // 文件是否存在
            if (file.exists()) {
                if (!needAppend) {
                    // 删除文件
                    file.delete();

                    // 从新创建文件
                    file.createNewFile();
                }
            } else {
                // 文件不存在，创建文件
                file.createNewFile();
            }

            // A failed createNewFile already threw into the catch; an existing file without write
            // permission stops here with false.
            if (!file.canWrite()) {
                return isSuccess;
            }

            raf = new RandomAccessFile(file, "rw");

            // 跳到文件最后
            long size = raf.length();
            // Seeking to the current length makes every write an append; overwrite mode works only
            // because the file was just recreated empty.
            raf.seek(size);

            raf.write(content);

            isSuccess = true;
        } catch (Exception e) {
        } finally {
            IOUtils.close(raf);
        }
        return isSuccess;
    }

    /**
     * 写字符串到文件
     *
     *
     * @param content
     * @param path
     * @param needAppend 是否追加，true:追加；false:不追加
     * @return
     */
    public static boolean writeFile(String content, String path, boolean needAppend) {
        // Encodes with the platform default charset before delegating to the byte overload.
        return writeFile(content.getBytes(), path, needAppend);
    }

    /**
     * 写键值对到.property文件
     *
     *
     * @param path     文件路径，若文件不存在，将会被创建。不能为null
     * @param key      键值对中的"键"。这个对于Properties表来说是必须的，也就是不为null.否则将不会写进.property文件
     * @param value    键值对中的"值"。不能为null
     * @param comments 注释
     * @return false when nothing was saved
     */
    public static boolean writeProperties(String path, String key, String value, String comments) {
        // An empty key or path saves nothing. A null value makes setProperty throw before the file
        // is reopened, so the file stays unchanged and false is returned.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        FileInputStream in = null;
        FileOutputStream out = null;
        Properties props = null;

        try {
            // A missing file is created empty, so the load finds nothing and the new key becomes
            // the only entry.
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }

            in = new FileInputStream(file);
            props = new Properties();
            props.load(in);

            // Other keys already in the file are kept; an existing entry for the same key is
            // replaced.
            props.setProperty(key, value);

            out = new FileOutputStream(file);
            // store rewrites the whole file with every entry, the comments header and a timestamp
            // line, in no fixed key order.
            props.store(out, comments);
            return true;
        } catch (Exception e) {
        } finally {
            IOUtils.close(in);
            IOUtils.close(out);
        }
        return false;
    }

    /**
     * 根据指定的key从.property文件中取出对应的value
     *
     *
     * @param path         文件路径，若文件不存在，将会被创建.不能为null
     * @param key          键值对中的"键"。不能为Null
     * @param defaultValue 对应的"键"的默认值。
     * @return 当出现异常则返回null，否则返回和指定的key对应的value。
     */
    public static String readProperties(String path, String key, String defaultValue) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        FileInputStream in = null;
        Properties props = null;

        try {
            // Reading a missing file creates it empty, so the call returns defaultValue and leaves
            // an empty file behind.
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }

            in = new FileInputStream(file);
            props = new Properties();
            props.load(in);
            // defaultValue is returned for an absent key; null comes back only after an
            // IOException or for an empty key or path.
            return props.getProperty(key, defaultValue);
        } catch (IOException e) {
        } finally {
            IOUtils.close(in);
        }

        return null;
    }

    /**
     * 写map到Properties文件
     *
     *
     * @param path       Properties文件的路径，若文件不存在，将会被创建. 不能为Null
     * @param map        要存储的map对象。不能为Null，否则而不会被写到.properties文件里面
     * @param needAppend 是否以追加模式写入文件，true：追加，false：覆盖
     * @param comments   键值对注释
     */
    public static void writeMap(String path, Map<String, String> map, boolean needAppend, String comments) {
        // A null or empty map returns before the file is touched, so this method cannot be used to
        // clear the file.
        if (map == null || map.size() == 0 || TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        FileInputStream in = null;
        FileOutputStream out = null;
        Properties props = null;

        try {
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }

            props = new Properties();

            // For a file holding a=1 and b=2 and a map holding b=3, append mode stores a=1 and
            // b=3, while overwrite mode stores only b=3.
            if (needAppend) {
                in = new FileInputStream(file);
                props.load(in);
            }

            props.putAll(map);

            out = new FileOutputStream(file);
            props.store(out, comments);
        } catch (Exception e) {
        } finally {
            IOUtils.close(in);
            IOUtils.close(out);
        }
    }

    /**
     * 从Properties文件读取map
     *
     *
     * @param path Properties文件的路径，若文件不存在，将会被创建. 不能为null
     * @param key  未使用，总是读取所有键值对
     * @return Properties文件中的所有键值对，出现异常时返回null
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> readMap(String path, String key) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        FileInputStream in = null;
        Properties props = null;
        Map<String, String> map = null;

        try {
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }

            in = new FileInputStream(file);
            props = new Properties();
            props.load(in);

            // Properties is a table of Objects, so it is copied through a raw Map into a new
            // HashMap; a newly created empty file yields an empty map, and null comes back only
            // after an exception.
            map = new HashMap<String, String>((Map) props);
        } catch (Exception e) {
        } finally {
            IOUtils.close(in);
        }

        return map;
    }


    /**
     * 复制文件
     *
     * @param srcFileName 源文件
     * @param desFileName 目标文件
     * @param isDelSource 是否删除复制源。true：删除；false：不删除
     * @return
     */
    public static boolean copy(String srcFileName, String desFileName, boolean isDelSource) {

        boolean result = false;
        File srcFile = new File(srcFileName);
        // Only existence is checked, unlike copyFile, so a directory as source fails when opened
        // and returns false.
        if (!srcFile.exists()) {
            return result;
        }
        File desFile = new File(desFileName);

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {

            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(desFile);

            int readSize = 0;
            byte[] buffer = new byte[1024];

            while ((readSize = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, readSize);
                fos.flush();
            }
            // result turns true only once the whole stream has been copied.
            result = true;
        } catch (Exception e) {
            // 复制失败时不删除源文件
            return false;
        } finally {
            IOUtils.close(fis);
            IOUtils.close(fos);
        }

        // Reached only after a successful copy with both streams closed, so the source is removed
        // after its data is flushed and its handle released.
        if (isDelSource) {
            srcFile.delete();
        }

        return result;
    }

}
