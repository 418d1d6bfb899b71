/*
 * Sends one request body over URLConnection and collects the reply as a single string; enabling
 * output makes an HTTP connection use POST. Errors never propagate. They are printed, and whatever
 * was read so far is returned, which is an empty string when the request fails before any reply
 * line arrives.
 */
package com.telterel.jindun.pay.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

/**
 * HTTP POST交互。
 */
public class HttpPost {
	
	public static String sendPost(String info, String url){
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {

            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0(compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            // The body is written through PrintWriter in the platform default charset, while the
            // reply is read as UTF-8.
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(info);
            // flush输出流的缓冲
            out.flush();

            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
            
            String line;
            while ((line = in.readLine()) != null) {
                // Line breaks are dropped as lines are joined, so a reply of a, newline, b comes
                // back as ab.
                result += line;
            }
        } catch (Exception e) {
        	System.out.println("[发送POST异常！e = " + e + "]");
			e.printStackTrace();
        }
        finally{
            try{
                if(out!=null){
                    out.close();
                }
                if(in!=null){
                    in.close();
                }
            }
            catch(IOException ex){
                ex.printStackTrace();
            }
        }
        return result;
    }

}
