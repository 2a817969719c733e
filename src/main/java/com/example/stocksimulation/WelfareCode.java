/*
 * Submits a gift code to a remote redemption API with a signed JSON body and reports the outcome
 * through an Android Handler. submitGiftCode builds a timestamp in seconds and a five-character
 * random nonce. createSign hashes the timestamp, nonce and client id with SHA-1 into lowercase
 * hex, and OkHttp sends the request asynchronously. The response body or the failure text is
 * forwarded as a Message whose what is 201 for a response or 202 for a network failure.
 */
package com.example.stocksimulation;

import android.os.Handler;
import android.os.Message;

import com.tapsdk.lc.utils.StringUtil;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class WelfareCode {
    private static final String logTag = "WelfareCode兑换码操作类：";
    private static final String clientId = "CLIENT_ID_PLACEHOLDER";

    /**
     * Each character is drawn from 62 letters and digits using java.util.Random; length 0 returns
     * an empty string.
     */
    public static String createRandomString(int length) {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        String charset = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(charset.length());
            char c = charset.charAt(number);
            stringBuffer.append(c);
        }
        return stringBuffer.toString();
    }

    //结合密钥、时间戳和随机字符串生成签名
    public static String createSign(String timestamp, String noncestr) {
        String sign;
        // Any empty input returns an empty sign instead of throwing, so submitGiftCode still sends
        // the request with a blank sign.
        if (StringUtil.isEmpty(clientId))
        {
            return "";
        }
        if (StringUtil.isEmpty(noncestr))
        {
            return "";
        }
        if (StringUtil.isEmpty(timestamp))
        {
            return "";
        }
        {
            // The hash input is timestamp, then nonce, then client id, with no separator; changing
            // the order changes the hash.
            String str = timestamp + noncestr + clientId;
            try {
                sign = sha1Hex(str);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sign;
    }

    public static String getTimestamp(){
        return String.valueOf(System.currentTimeMillis()/1000);
    }

    private static String sha1Hex(String plantData) throws Exception {
        MessageDigest digest = null;
        try {
            // "SHA" names SHA-1, which gives a 20-byte digest and therefore 40 hex characters.
            digest = MessageDigest.getInstance("SHA");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        digest.update(plantData.getBytes("UTF-8"));
        byte[] cipherData = digest.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < cipherData.length; i++) {
            // Masking with 0xFF maps signed bytes to 0..255, and the padding zero keeps two digits
            // per byte, so byte 0x0A becomes "0a", not "a".
            int n = cipherData[i] & 0xFF;
            if (n < 0x10)
                sb.append("0");
            sb.append(Integer.toHexString(n));
        }
        return sb.toString();
    }

    public static void submitGiftCode(Handler handler,String giftCodeValue){
        String characterId = MainActivity.userObjectId;
        String giftCode = giftCodeValue;
        // Epoch seconds are parsed into an Integer so the JSON timestamp is a number; the same
        // value as text feeds the signature.
        Integer timestamp = Integer.parseInt(getTimestamp());
        String noncestr = createRandomString(5);
        String signValue = createSign(timestamp.toString(),noncestr);
        OkHttpClient client = new OkHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_id", clientId);
            jsonObject.put("gift_code", giftCode);
            jsonObject.put("character_id", characterId);
            jsonObject.put("nonce_str", noncestr);
            jsonObject.put("sign", signValue);
            jsonObject.put("timestamp", timestamp);
        } catch (JSONException e) {
        }

        RequestBody requestBody = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json;charset=utf-8"));
        Request getRequest = new Request.Builder()
                .url("https://poster-api.xd.cn/api/v1.0/cdk/game/submit-simple")
                .post(requestBody)
                .build();
        // enqueue returns at once and the callbacks run on an OkHttp thread, so results reach the
        // caller only through the Handler.
        client.newCall(getRequest).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                Message message = new Message();
                message.obj = e.toString();
                message.what = 202;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // The whole body is read as text, and any HTTP status, error codes included, is
                // reported as 201 with that raw text.
                String result = response.body().string();

                Message message = new Message();
                message.obj = result;
                message.what = 201;
                handler.sendMessage(message);
            }
        });
    }


}
