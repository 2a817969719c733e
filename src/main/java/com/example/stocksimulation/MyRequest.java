/*
 * Runs HTTP GET requests on a new background thread and hands each result to an Android Handler as
 * a Message. The type string picks both the fetch (text or image) and the message's what code.
 * Text fetches read the whole body into memory and decode it. When a text fetch fails it yields
 * "-1", and the worker then sends nothing. Image fetches are sent even when decoding fails, with a
 * null obj. A POST helper uses the same "-1" failure convention with longer timeouts.
 */
package com.example.stocksimulation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyRequest {
    public String tag="MyRequest网络请求类：";
    /**
     * Static shortcut to the private httpGet; the Runnable in requestAsync calls it with
     * MyRequest.this.
     */
    public static String fetchString(MyRequest myRequest, String url, String charset){
        return myRequest.httpGet(url, charset);
    }
    public static Bitmap fetchBitmap(MyRequest myRequest, String url){
        return myRequest.downloadBitmap(url);
    }

    /**
     * Returns the whole body for a 200 response. Any other status or any exception returns the
     * string "-1", so callers compare with "-1" instead of catching. Body bytes are decoded with
     * charset, or with the platform default charset when it is empty.
     */
    private String httpGet(final String url, String charset) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            //使用get请求方式
            conn.setRequestMethod("GET");
            // Both limits are 3000 ms; on expiry getResponseCode or read throws, which the catch
            // turns into "-1".
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);

            //得到返回状态码
            int code = conn.getResponseCode();
            // Only exactly 200 counts as success, so other 2xx codes such as 204 also end in "-1".
            if (code == 200) {
                //得到服务器返回的响应输入流
                InputStream is = conn.getInputStream();
                //里面放的数据
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks; a 2500-byte body takes reads of 1024, 1024 and 452
                // bytes before read returns -1.
                byte[] buffer = new byte[1024];
                int len ;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                //得到输出字节数组
                byte[] data = baos.toByteArray();
                //得到得数据
                String body = charset.isEmpty() ? new String(data) : new String(data, charset);
                is.close();
                baos.close();
                return body;
            }
        } catch (Exception e) {
        }
        return "-1";
    }

    /**
     * Returns the decoded Bitmap for a 200 response, or null for any other status or exception;
     * decodeStream itself also yields null when the bytes are not a decodable image.
     */
    private Bitmap downloadBitmap(final String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            //使用get请求方式
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);

            //得到返回状态码
            int code = conn.getResponseCode();
            if (code == 200) {
                //得到服务器返回的响应输入流
                InputStream is = conn.getInputStream();

                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                return bitmap;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Sends parameter as the raw request body and returns the response body, or "-1" for a non-200
     * status or any exception.
     */
    private String httpPost(String url,String parameter){
        try{
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            //使用post请求方式
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            //下面两句必须在conn.connect();前面，允许输出数据
            conn.setDoInput(true);
            conn.setDoOutput(true);
            //post请求缓存设为false
            conn.setUseCaches(false);
            conn.connect();
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // getBytes uses the platform default charset; a null parameter throws here and the
            // method returns "-1".
            dos.write(parameter.getBytes());
            dos.flush();
            dos.close();

            //得到返回状态码
            int code = conn.getResponseCode();
            if (code == 200) {
                //得到服务器返回的响应输入流
                InputStream is = conn.getInputStream();
                //里面放的数据
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len ;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                    baos.flush();
                }
                // toString decodes with the platform default charset; unlike httpGet, no charset
                // can be passed.
                return baos.toString();
            }else {
                return "-1";
            }
        }catch(Exception e){
        }
        return "-1";
    }

    /**
     * Shorthand for requestAsync with an empty charset, so the body is decoded with the platform
     * default charset.
     */
    public void request(String url, Handler callback, String type){
        requestAsync(url, callback, type, "");
    }

    /**
     * Each call starts its own Thread. The type maps to what as follows: "string" to 1,
     * "string_sz" to 3, "string_hk" to 5, "bitmap" to 2 and "userhead" to 201. Any other type
     * finishes without sending. The Handler delivers the message on its own looper's thread.
     */
    public void requestAsync(String url, Handler callback,String type, String responseCharset){
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // A fresh Message for each run; it is sent at most once.
                Message message = new Message();
                if (type.equals("string")) {
                    Bundle bundle=new Bundle();
                    String string = MyRequest.fetchString(MyRequest.this, url, responseCharset);
                    // On failure the run ends silently, so the Handler is never told; a body whose
                    // text is exactly "-1" is treated the same way.
                    if(string.equals("-1"))return;
                    // String results travel in the Bundle under "http_res"; image results travel
                    // in obj instead.
                    bundle.putString("http_res",string);
                    message.setData(bundle);
                    message.what = 1;
                    callback.sendMessage(message);
                }else if (type.equals("string_sz")){
                    Bundle bundle=new Bundle();
                    String string = MyRequest.fetchString(MyRequest.this, url, responseCharset);
                    if(string.equals("-1"))return;
                    bundle.putString("http_res",string);
                    message.setData(bundle);
                    message.what = 3;
                    callback.sendMessage(message);
                }else if (type.equals("string_hk")){
                    Bundle bundle=new Bundle();
                    String string = MyRequest.fetchString(MyRequest.this, url, responseCharset);
                    if(string.equals("-1"))return;
                    bundle.putString("http_res",string);
                    message.setData(bundle);
                    message.what = 5;
                    callback.sendMessage(message);
                }else if (type.equals("bitmap")) {
                    // Sent even when the download failed, so handlers for what 2 and 201 must
                    // accept a null obj.
                    Bitmap bitmap = MyRequest.fetchBitmap(MyRequest.this, url);
                    message.obj = bitmap;
                    message.what = 2;
                    callback.sendMessage(message);
                }else if (type.equals("userhead")) {
                    Bitmap bitmap = MyRequest.fetchBitmap(MyRequest.this, url);
                    message.obj = bitmap;
                    message.what = 201;
                    callback.sendMessage(message);
                }
            }
        };

        new Thread(task).start();
    }

}
