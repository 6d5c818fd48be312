/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters, or an empty
 * string if the digest cannot be produced. One MessageDigest is created lazily and shared by all
 * callers. Both the static synchronized method and the inner block serialize use of it, since one
 * digest instance must not be used by two threads at once.
 */
package com.weldania.base.x7http;

import java.security.MessageDigest;

/**
 * Md5加密工具类
 */
//md5加密工具类：多线程下保证md5加密的同步
public class Md5Utils {
	private static MessageDigest digest;
	/**
	 * 
	 * MD5加密：提供加密服务
	 * 
	 */
	 public static synchronized String encode(String text){
        try {
            if(digest==null){//懒加载实例
                digest =MessageDigest.getInstance("md5");
            }
            synchronized (digest) {      /*保证多线程下加密同步：同步代码块*/
                byte[] result = digest.digest(text.getBytes()); //结果为16个字节
                //把每个字节转换为16进制
                StringBuffer sb = new StringBuffer();
                for (byte b : result) {
                    // Masking with 0xff turns a signed byte into 0–255, e.g. byte -1 becomes 255
                    // and prints as "ff" instead of a negative hex string.
                    int number = b & 0xff;
                    String hex = Integer.toHexString(number);
                    // Single-digit values get a leading zero, e.g. 10 gives "a" and is appended as
                    // "0a", so each byte adds exactly two characters.
                    if (hex.length() == 1) {
                        sb.append("0");
                    }
                    sb.append(hex);                   
                }
                //标准的16进制MD5码
                return sb.toString();
            }           
        } catch (Exception e) {
            System.out.println("md5加密异常");
            e.printStackTrace();
        }       
        return "";
    }	
	 
}
