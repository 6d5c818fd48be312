/*
 * Keeps one device id in three places: a SharedPreferences entry and two serialized-String files
 * under the external storage root. Callers use the singleton, call init first to set the context
 * and both directory paths, then ask getIDValue for the id. getUUIDValue checks the preference
 * first, then file1, then file2. Whichever copy it finds is written into the empty ones, and a new
 * id is generated only when all three are empty. Every file read and write is skipped unless both
 * storage permissions are granted.
 */
package com.netease.nim.uikit.yunxin.temp;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;
import com.weldania.base.x7http.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.UUID;

public class BaseHLJid {
    private SharedPreferences sp;
    private Context mContext;
    private String basePath;
    private String path1;
    private String path2;
    private String FileName1 = "systemConfig";
    private String FileName2 = "system";
    /**
     * Id generated by this instance; once set, later calls to allNullAndCreateId return it instead
     * of making a new one.
     */
    private String CreateUuid;//直接生成一个uuid
    private static final String X7_HLJ_UUID = "x7_hlj_uuid";
    private static BaseHLJid mHLJid;
    public static BaseHLJid getInstance(){
        if(mHLJid == null){
            synchronized (BaseHLJid.class){
                if (mHLJid == null) {
                    mHLJid = new BaseHLJid();
                }
            }
        }
        return mHLJid;
    }
    /**
     * Must run before getIDValue, because the permission check needs mContext and every file
     * access builds its path from path1 or path2.
     */
    public void init(Context ct){
        mContext = ct;
        basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        path1 = basePath+"/"+"core";
        path2 = basePath+"/"+"sys";
    }

    /**
     * Same as init(Context), but also sets the preferences used instead of the UIUtils default.
     */
    public void init(Context ct,SharedPreferences sp){
        init(ct);
        setSp(sp);
    }

    public void setSp(SharedPreferences sp) {
        this.sp = sp;
    }
    /**
     * 查看当前app是否具备了读写权限
     */
    private boolean isGrandPermission() {
        // Both permissions must be granted; one of them alone counts as not granted, so reads
        // return null and writes do nothing.
        int i = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int j = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        return i == PackageManager.PERMISSION_GRANTED && j == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * "-1" marks a failed lookup, for example when nothing is stored and storage permission is
     * missing. BasePhoneUuidUtils.getNewIdfa retries on that value.
     */
    public String getIDValue() {
        String idUuid = getUUIDValue();
        return StrUtils3.IsKong(idUuid) ? "-1" : idUuid;
    }

    /**
     * Stops at the first source that holds a value and copies it into the others through the
     * matching helper. The preference value is passed through spHasValue, where the file copies
     * can override it.
     */
    private String getUUIDValue() {
        String readUUID, saveUUID;
        if(sp==null){
            sp = UIUtils.getSharedPreferences();
        }
        saveUUID = sp.getString(X7_HLJ_UUID, "");

        if (StrUtils3.IsKong(saveUUID)) {//没从sp取到 //先试着去两个文件读取一次
            readUUID = (String) readObjectFromFile(path1, FileName1);
            if (StrUtils3.IsKong(readUUID)) {
                readUUID = (String) readObjectFromFile(path2, FileName2);
                if (StrUtils3.IsKong(readUUID)) {//先从两个文件中取一次，都取不到，就重新生成一个id
                    readUUID = allNullAndCreateId();
                } else {//在第二个文件中读到了，就进行保存到sp和另一个隐藏文件
                    file2HasValue(readUUID);
                }
            } else {
                file1HasValue(readUUID);
            }

        } else {//能从sp中取到
            readUUID = spHasValue(saveUUID);
        }
        return readUUID;
    }

    /**
     * The value was found only in file2, so it is copied into the preference and file1.
     */
    private void file2HasValue(String readUUID) {
        saveSP(readUUID);
        writeObjectToFile(readUUID, path1, FileName1);
    }

    /**
     * file2 is written only when it is empty, so a different non-empty value already in file2 is
     * left as it is.
     */
    private void file1HasValue(String readUUID) {
        saveSP(readUUID);
        String uuid = (String) readObjectFromFile(path2, FileName2);
        if (StrUtils3.IsKong(uuid)) {
            writeObjectToFile(readUUID, path2, FileName2);
        }
    }

    /**
     * File copies take priority over the preference value, and file2 wins over file1. Example:
     * preference "A", file1 empty, file2 "B": "A" is written to file1 and "B" is returned.
     */
    private String spHasValue(String saveUUID) {
        if (StrUtils3.IsKong(saveUUID)) {//sp中的值为空时直接返回空串
            return "";
        }
        String readUUID1 = (String) readObjectFromFile(path1, FileName1);
        String readUUID2 = (String) readObjectFromFile(path2, FileName2);
        if (StrUtils3.IsKong(readUUID1)) {
            writeObjectToFile(saveUUID, path1, FileName1);
        } else {
            saveUUID = readUUID1;//从隐藏文件1中取到本机存储的ID
        }
        if (StrUtils3.IsKong(readUUID2)) {
            writeObjectToFile(saveUUID, path2, FileName2);
        } else {
            saveUUID = readUUID2;
        }
        return saveUUID;
    }

    /**
     * Returns "" without permission, because the new id could not be written to the files and the
     * next run would create a different one.
     */
    private String allNullAndCreateId() {
        if (!isGrandPermission()) {
            return "";
        }
        long t = System.currentTimeMillis();
        String ruuid = UUID.randomUUID().toString();
        if (StrUtils3.IsKong(CreateUuid)) {
            // MD5 of the current millisecond time concatenated with a random UUID string, stored
            // everywhere at once.
            CreateUuid = Md5Utils.encode(t + ruuid);
            saveSP(CreateUuid);
            writeObjectToFile(CreateUuid, path1, FileName1);
            writeObjectToFile(CreateUuid, path2, FileName2);
        }
        return CreateUuid;
    }

    private void saveSP(String uuidValue) {
        // Empty values are never stored. commit writes synchronously, so the value is on disk
        // before the caller continues.
        if (StrUtils3.allIsNotKong(uuidValue)) {
            if (sp != null)
                sp.edit().putString(X7_HLJ_UUID, uuidValue).commit();
        }
    }

    /**
     * 向文件中写入对象
     * <p>
     * path  路径
     * name  存储的文件的名字
     */
    private void writeObjectToFile(Object o, String path, String name) {
        // With no permission, the write is dropped with only a console message, and the caller is
        // not told.
        if (!isGrandPermission()) {
            System.out.print("没有读写存储文件的权限");
            return;
        }
        FileOutputStream out;
        ObjectOutputStream objOut;
        try {
            File fd = new File(path);
            if (!fd.exists()) {
                fd.mkdirs();
            }
            File file = new File(path + "/" + name);
            // A non-empty file is never overwritten, so the first value written to each file stays
            // until the file is deleted.
            if (file.exists() && file.length() > 0) {
                X7LogUtils.i("文件存在,并且里面有数据,不做任何处理");
            } else {
                file.createNewFile();
                out = new FileOutputStream(file);
                objOut = new ObjectOutputStream(out);
                objOut.writeObject(o);
                objOut.flush();
                objOut.close();
                X7LogUtils.d("writeObjectToFile success");
            }
        } catch (Exception e) {
            X7LogUtils.e("writeObjectToFile failed:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns the String stored in the file, or null when permission is missing, the file is empty
     * or absent, or deserialization fails.
     */
    private Object readObjectFromFile(String path, String fileName) {
        if (!isGrandPermission()) {
            System.out.print("没有读写存储文件的权限");
            return null;
        }
        Object value = null;
        FileInputStream in = null;
        ObjectInputStream objIn;
        try {
            if (StrUtils3.IsKong(path, fileName)) return null;
            File file = new File(path + "/" + fileName);
            // File.length() is 0 for a file that does not exist, so a missing file takes the same
            // branch as an empty one.
            if (file.length() > 0) {
                in = new FileInputStream(file);
                objIn = new ObjectInputStream(in) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // Only java.lang.String may be deserialized. Any other class, or any
                        // proxy, throws InvalidClassException, which the catch below turns into a
                        // null result.
                        if (!String.class.getName().equals(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "unexpected class");
                        }
                        return super.resolveClass(desc);
                    }

                    @Override
                    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                        throw new InvalidClassException("proxy", "unexpected class");
                    }
                };
                value = objIn.readObject();
                objIn.close();
                X7LogUtils.d("read success");
            } else {
                X7LogUtils.d("read 的时候发现该文件不存在");
            }
        } catch (Exception e1) {
            X7LogUtils.d("read failed");
            e1.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return value;
    }

}
