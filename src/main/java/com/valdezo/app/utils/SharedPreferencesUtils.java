/*
 * Keeps a most-recent-first list of History entries per key, Java-serialized and Base64-encoded
 * into a SharedPreferences file named by that same key. setParam reads the stored list through
 * getParam, drops entries whose name matches the new one, puts the new entry first and writes the
 * whole list back. getParam reverses the encoding and returns null when nothing is stored or
 * decoding fails.
 */
package com.valdezo.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.valdezo.app.bean.History;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SharedPreferencesUtils {
    public static void setParam(Context context, String key, History hisValue) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.commit();
        List<History> list = getParam(context,key);
        if(list==null){
            // A CopyOnWriteArrayList lets the loop below remove items while iterating, because
            // iteration walks a snapshot; since setParam only ever writes this type, lists read
            // back keep that property.
            list = new CopyOnWriteArrayList<History>();
        }else{
            for (History his : list) {
                // Matching is by name only, so saving an entry with an existing name moves it to
                // the front; a null hisValue skips removal but is still inserted.
                if(hisValue!=null&&his!=null&&his.getName().equals(hisValue.getName())){
                    list.remove(his);
                }
            }
        }
        // No size cap is applied, so the list grows by one for each distinct name.
        list.add(0, hisValue);
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象放入输出流
            oos.writeObject(list);// 这里如果报错或不兼容,可转json存
            // 将字节流编码成base64的字符窜
            String strList = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            editor.putString(key, strList);
            editor.commit();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static List<History> getParam(Context context, String key) {
        List<History> list = null;
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String message = sp.getString(key, "");
        // With nothing stored the default yields no bytes, the ObjectInputStream constructor
        // throws, and the catch below leaves list null.
        byte[] mobileBytes = Base64.decode(message.getBytes(),
                Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            // The cast is unchecked, so element types are only verified when callers use them.
            list = (List<History>) ois.readObject();
            ois.close();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
