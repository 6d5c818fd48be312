/*
 * Builds signed request parameter maps. getParamSortSign and toGetJavaParamSortSign add a random
 * 32-character string and a millisecond timestamp, sort the entries by key and join them as
 * key=value pairs. They then append a secret from PrivateKeyOrConstant and put the MD5 of that
 * string into the map. getYiParamSortSign first packs all parameters into one auth_string through
 * yiEncode (XOR with a key, then URL-safe Base64). It places that value in the NewParamMap field
 * and passes the field to one of the MD5 signers chosen by its model number.
 */
package com.weldania.base.x7http;

import android.util.Base64;

import com.weldania.base.constant.PrivateKeyOrConstant;
import com.weldania.base.myview.CheckParamMap;
import com.weldania.base.utils.X7LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SignHelper {
    /**
     * Returns true when no values are given or any value is null, empty, a single space, "NULL" or
     * "null"; other blank strings such as two spaces count as present.
     */
    public static boolean isExitEmptyParameter(String... obj) {
        if (obj == null || obj.length == 0)
            return true;
        for (String o : obj) {
            if (o == null || o.equals("") || o.equals(" ") || o.equals("NULL") || o.equals("null")) {
                return true;
            }
        }
        return false;
    }

    //二次加密后的参数
    public Map<String, String> NewParamMap = new CheckParamMap();

    /**
     * 单步面板接口私钥加密
     */
    public Map<String, String> getParamSortSign1(Map<String, String> map) {
        return getParamSortSign(map, PrivateKeyOrConstant.HHKHDHJF(), 1);
    }

    /**
     * 多部面板接口私钥加密yi
     */
    public Map<String, String> getYHParamSortSign2(Map<String, String> map) {
        // Like the other getYi wrappers here, the model number picks a second-step signer that
        // uses the same secret as the first step, here model 3 with MARKET_NEWCUAN.
        return getYiParamSortSign(map, PrivateKeyOrConstant.MARKET_NEWCUAN(), 2, 3);
    }

    /**
     * 多部面板接口私钥加密
     */
    public Map<String, String> getParamSortSign2(Map<String, String> map) {
        return getParamSortSign(map, PrivateKeyOrConstant.MARKET_NEWCUAN(), 2);
    }

    /**
     * 用户中心加密方法
     */
    public Map<String, String> UserCenterGetParamSortSign(Map<String, String> map) {
        return getParamSortSign(map, PrivateKeyOrConstant.UserCenter_Cuan(), 2);
    }

    /**
     * 用户中心加密方法
     */
    public Map<String, String> UserCenterYHGetParamSortSign(Map<String, String> map) {
        return getYiParamSortSign(map, PrivateKeyOrConstant.UserCenter_Cuan(), 2, 4);
    }

    /**
     * 单步面板接口私钥动态加密
     */
    public Map<String, String> dealGetParamSortSign(Map<String, String> map) {
        return getParamSortSign(map, PrivateKeyOrConstant.DEALGDGD(), 2);
    }

    /**
     * h5
     */
    public Map<String, String> getParamSortSignH5(Map<String, String> map) {
        return getParamSortSign(map, PrivateKeyOrConstant.H5_SHARE(), 2);
    }

    /**
     * 多部面板接口私钥加密
     */
    public Map<String, String> getParamSortSignPayoffi(Map<String, String> map) {
        return getParamSortSign(map, PrivateKeyOrConstant.PayOffi_Cuan(), 2);
    }

    /**
     * 多部面板接口私钥动态加密
     */
    public Map<String, String> getDealParamSortSignPayoffi(Map<String, String> map) {
        return getParamSortSign(map, PrivateKeyOrConstant.DEALGDGD(), 2);
    }

    /**
     * 多部面板接口私钥动态加密1
     */
    public Map<String, String> getYHDealParamSortSignPayoffi(Map<String, String> map) {
        return getYiParamSortSign(map, PrivateKeyOrConstant.DEALGDGD(), 2, 2);
    }

    /**
     * 多部面板私钥加密算法
     */
    public Map<String, String> getYHParamSortSign(Map<String, String> map) {
        return getYiParamSortSign(map, PrivateKeyOrConstant.PayOffi_Cuan(), 2, 0);
    }

    /**
     * 多部面板私钥加密算法yi
     */
    public Map<String, String> getYH5NewParamSortSign(Map<String, String> map) {
        return getYiParamSortSign(map, PrivateKeyOrConstant.H5_SHARE(), 2, 1);
    }

    /**
     * 按key排序后拼接参数并加上私钥做md5，结果放入sign
     * typeTwo为1时只拼接值；为2时加入randomNum和timeStamp并按key=value&拼接
     */
    public Map<String, String> getParamSortSign(Map<String, String> map, String Cuan, int typeTwo) {
        //获取32位随机数(randomNum)
        String BiDuijunMa = "";
        // Only mode 2 adds randomNum and timeStamp. They go into the caller's map itself, so they
        // are both sent and covered by the signature.
        if (typeTwo == 2) {
            //主要使用于一次加密(type 2)
            BiDuijunMa = getChar(32);
            //获取时间戳(timeStamp)
            String time = "" + System.currentTimeMillis();
            map.put("randomNum", BiDuijunMa);
            map.put("timeStamp", time);
        }
        List<Map.Entry<String, String>> list = new ArrayList<>(map.entrySet());
        // Sorting with String.compareTo goes by char code and is case-sensitive, so uppercase keys
        // come first, e.g. "Z" before "a"; the signed string does not depend on the map's
        // iteration order.
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        String result = "";
        // Mode 1 concatenates values only, e.g. {b=2, a=1} gives "12".
        if (typeTwo == 1) {
            //单步加密
            for (int i = 0; i < list.size(); i++) {
                Map.Entry<String, String> mapping = list.get(i);
                result = result + mapping.getValue();
            }
        }
        // Mode 2 joins every entry, e.g. {b=2, a=1} plus the added fields gives
        // "a=1&b=2&randomNum=…&timeStamp=…", since "randomNum" sorts before "timeStamp". Values
        // are used raw, without URL encoding.
        if (typeTwo == 2) {
            //1次加密
            try {
                for (int i = 0; i < list.size(); i++) {
                    Map.Entry<String, String> mapping = list.get(i);
                    String k = mapping.getKey();
                    String v = mapping.getValue();
                    if (i != 0) {
                        result = result + "&" + k + "=" + v;
                    } else {
                        result = result + k + "=" + v;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For any typeTwo other than 1 or 2 the joined string stays empty, so the sign is the MD5
        // of the secret alone.
        String signNew = Md5Utils.encode(result + Cuan);
        // sign is added after hashing, so it is not part of its own input. The caller's map
        // instance is returned, now modified.
        map.put("sign", signNew);
        return map;
    }

    /**
     * 获取传递的参数
     *
     * @param map   需要加密的参数
     * @param key   秘钥
     * @param type  加密的次数1或者2
     * @param model 加密类型（需要分析多种加密方式进行）
     * @return
     */
    public Map<String, String> getYiParamSortSign(Map<String, String> map, String key, int type, int model) {
        List<Map.Entry<String, String>> list = new ArrayList<>(map.entrySet());
        // The fields go into auth_string in a random order; the server reads them by name.
        Collections.shuffle(list);
        String result = "";
        // For any type other than 2 the joined string stays empty, and yiEncode then returns an
        // empty auth_string.
        if (type == 2) {
            //1次加密
            try {
                for (int i = 0; i < list.size(); i++) {
                    Map.Entry<String, String> mapping = list.get(i);
                    // URL-encoding keys and values first means an & or = inside a value, e.g.
                    // "a&b" becoming "a%26b", cannot be mistaken for a separator.
                    String k = URLEncoder.encode(mapping.getKey(), "UTF-8");
                    String v = URLEncoder.encode(mapping.getValue(), "UTF-8");
                    if (i != 0) {
                        result = result + "&" + k + "=" + v;
                    } else {
                        result = result + k + "=" + v;
                    }
                }
            } catch (Exception e) {
                // Any exception ends the loop, so auth_string is built from the entries joined
                // before it.
                System.out.println("异常：e90：" + e.toString());
            }
        }
        // NewParamMap is an instance field, so every call on the same SignHelper writes into the
        // same map object. Only auth_string is passed on, not the original parameters.
        NewParamMap.put("auth_string", yiEncode(result, key));
        // The model picks the second signer and its secret: 0 PayOffi_Cuan, 1 H5_SHARE, 2
        // DEALGDGD, 3 MARKET_NEWCUAN, 4 UserCenter_Cuan, 5 TOPIC_REMARK. All use mode 2, adding
        // randomNum, timeStamp and sign beside auth_string.
        if (model == 0) {
            return getParamSortSignPayoffi(NewParamMap);//多步
        } else if (model == 3) {
            return getParamSortSign2(NewParamMap);//多步
        } else if (model == 1) {
            return getParamSortSignH5(NewParamMap);
        } else if (model == 2) {
            return getDealParamSortSignPayoffi(NewParamMap);//多步
        } else if (model == 4) {
            return UserCenterGetParamSortSign(NewParamMap);
        } else if (model == 5) {
            return getParamSortSign(NewParamMap, PrivateKeyOrConstant.TOPIC_REMARK(), 2);
        } else {
            // Any other model returns null, so callers must check the result.
            return null;
        }
    }

    /**
     * 字符编码
     *
     * @param content
     * @param key
     * @return
     */
    public String yiEncode(String content, String key) {
        String encoded = "";
        try {
            byte[] str1 = content.getBytes("UTF-8");
            // Empty content or an empty key returns "" before the loop, which also avoids a modulo
            // by a zero key length below.
            if (isExitEmptyParameter(content, key)) {
                X7LogUtils.e("yiEncode00 kong");
                return encoded;
            }
            byte[] bret = new byte[str1.length];
            for (int i = 0; i < str1.length; i++) {
                // Each byte is XORed with the key character at the same position, cycling through
                // the key; e.g. with a 3-character key, byte 4 uses key.charAt(1). Only the low 8
                // bits survive the byte cast.
                byte b = (byte) (str1[i] ^ key.charAt(i % key.length()));
                bret[i] = b;
            }
            // NO_WRAP keeps the Base64 text on one line.
            String sign = Base64.encodeToString(bret, Base64.NO_WRAP);
            // 转成URL安全的Base64：/换成_，+换成-，去掉=
            for (int i = 0; i < sign.length(); i++) {
                // Each replace() swaps every occurrence of that character at once, so each kind is
                // handled at its first sighting; e.g. "ab+/=" becomes "ab-_".
                char ch = sign.charAt(i);
                if ("/".equals("" + ch)) {
                    sign = sign.replace("" + ch, "_").trim();
                } else if ("+".equals("" + ch)) {
                    sign = sign.replace("" + ch, "-").trim();
                } else if ("=".equals("" + ch)) {
                    sign = sign.replace("" + ch, "").trim();
                }
            }
            // After the substitutions only letters, digits, - and _ remain, which URL encoding
            // leaves unchanged, so this returns the same text.
            encoded = URLEncoder.encode(sign, "UTF-8");
            return encoded;
        } catch (Exception e) {
            e.printStackTrace();
            X7LogUtils.e(X7LogUtils.getErrorTrace(e));
        }
        return encoded;
    }


    /**
     * 面板接口私钥加密
     * 新多部加密：auth1；(所有参数)
     */
    public Map<String, String> getJavaParam1SortSign(Map<String, String> map) {
        return getJavaParamAllSortSign(map, PrivateKeyOrConstant.Benefit_Cuan(), 2, "sign");
    }

    //授权模式为空时默认使用sign
    public Map<String, String> getJavaParamAllSortSign(Map<String, String> map,
                                                       String Cuan, int typeTwo, String xAuthSign) {
        // A null, blank or "null" mode falls back to "sign"; e.g. passing "" yields
        // x-auth-mode=sign.
        String auth_model = isExitEmptyParameter(xAuthSign) ? "sign" : xAuthSign;
        return toGetJavaParamSortSign(map, Cuan, typeTwo, auth_model);
    }

    public Map<String, String> toGetJavaParamSortSign(Map<String, String> map,
                                                      String Cuan, int typeTwo, String xAuthSign) {
        //获取32位随机数(x-auth-random-num)
        String BiDuijunMa = "";
        // x-auth-time-stamp and x-auth-random-num are added before sorting, so they are part of
        // the hashed string; "x-auth-random-num" sorts before "x-auth-time-stamp".
        if (typeTwo == 2) {
            //主要使用于一次加密
            BiDuijunMa = getChar(32);
            //获取时间戳(x-auth-time-stamp)
            String time = "" + System.currentTimeMillis();
            map.put("x-auth-time-stamp", time);
            map.put("x-auth-random-num", BiDuijunMa);
        }
        List<Map.Entry<String, String>> list = new ArrayList<>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        String result = "";
        if (typeTwo == 2) {
            //1次加密
            try {
                for (int i = 0; i < list.size(); i++) {
                    Map.Entry<String, String> mapping = list.get(i);
                    String k = mapping.getKey();
                    String v = mapping.getValue();
                    if (i != 0) {
                        result = result + "&" + k + "=" + v;
                    } else {
                        result = result + k + "=" + v;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String signNew = Md5Utils.encode(result + Cuan);
        // x-auth-mode and x-auth-sign are added after hashing, so neither is covered by the
        // signature.
        map.put("x-auth-mode", xAuthSign);
        map.put("x-auth-sign", signNew);
        return map;
    }

    /**
     * 62 letters and digits that getChar picks from.
     */
    private static String baseChars = "qwertyuiopasdfghjklzxcvbnm0123456789QWERTYUIOPASDFGHJKLZXCVBNM";

    // 生成指定长度的随机字符串
    public String getChar(int length) {
        String re = "";
        for (int i = 0; i < length; i++) {
            // Math.random() is in [0,1), so the index runs from 0 to 61, e.g. 0.5 gives index 31.
            // A length of 0 returns an empty string.
            re += baseChars.charAt((int) (Math.random() * baseChars.length()));
        }
        return re;
    }

    /**
     * 图片上传参数加密
     *
     * @param map 需要上传的参数
     * @return 返回的数据
     */
    public Map<String, String> getTopicPicMap(Map<String, String> map) {
        return getYiParamSortSign(map, PrivateKeyOrConstant.MARKET_NEWCUAN(), 2, 3);
    }
}
