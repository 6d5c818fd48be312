/*
 * Turns a JSON string into an object with Gson, either by Class or by a reflective Type for
 * generic targets, and returns null whenever parsing fails. Each call trims the input, wraps it in
 * a lenient JsonReader and hands it to a new Gson. Failures are logged through X7LogUtils, and the
 * two parse overloads also show a short toast when called on the main thread.
 */
package com.weldania.base.x7http;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.weldania.base.app.X7BaseModuleApp;
import com.weldania.base.utils.X7LogUtils;

import java.io.StringReader;
import java.lang.reflect.Type;

public class JsonParseUtils {
    /**
     * 返回的网络数据和本地数据都可以解析的方法
     *
     * @param data   json
     * @param tClass 类
     * @return json转T
     */
    public static <T> T parse(String data, Class<T> tClass) {
        try {
            Gson gson = new Gson();
            String json = data.trim();
            JsonReader reader = new JsonReader(new StringReader(json));
            // Lenient mode lets Gson accept input that strict JSON rejects, such as unquoted names
            // or single-quoted strings, so loosely formed local or server data still parses.
            reader.setLenient(true);
            return gson.fromJson(reader, tClass);
        } catch (Exception e) {
            X7LogUtils.e("解析工具类JsonParseUtils：" + tClass + "出错");
            // The toast is shown only on the thread named "main", because a Toast needs a looper
            // thread; background callers get just the log lines.
            if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
                Toast.makeText(X7BaseModuleApp.getContext(), "解析工具类异常", Toast.LENGTH_SHORT).show();
            }
            X7LogUtils.e(X7LogUtils.getErrorTrace(e));
            e.printStackTrace();
        }
        // Reached after any caught exception, including a null data string failing at trim(), so
        // callers must handle a null result.
        return null;
    }

    /**
     * Same parse path as the Class overload but without the toast, so it can be called from any
     * thread and failures stay hidden from the user.
     */
    public static <T> T parseNoTip(String data, Class<T> tClass) {
        try {
            Gson gson = new Gson();
            String json = data.trim();
            JsonReader reader = new JsonReader(new StringReader(json));
            reader.setLenient(true);
            return gson.fromJson(reader, tClass);
        } catch (Exception e) {
            X7LogUtils.e("解析工具类JsonParseUtils：" + tClass + "出错");
            X7LogUtils.e(X7LogUtils.getErrorTrace(e));
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回的网络数据和本地数据都可以解析的方法
     *
     * @param data json
     * @param type 泛型
     * @return json转T
     */
    public static <T> T parse(String data, Type type) {
        try {
            Gson gson = new Gson();
            String json = data.trim();
            JsonReader reader = new JsonReader(new StringReader(json));
            reader.setLenient(true);
            // The Type overload keeps generic arguments, e.g. a type token for List<Foo> yields
            // Foo elements rather than Gson's default maps.
            return gson.fromJson(reader, type);
        } catch (Exception e) {
            X7LogUtils.e("解析工具类JsonParseUtils：" + type + "出错");
            if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
                Toast.makeText(X7BaseModuleApp.getContext(), "解析工具类异常", Toast.LENGTH_SHORT).show();
            }
            X7LogUtils.e(X7LogUtils.getErrorTrace(e));
            e.printStackTrace();
        }
        return null;
    }
}
