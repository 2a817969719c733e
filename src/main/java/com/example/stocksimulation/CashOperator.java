/*
 * Keeps the player's cash as a BigInteger in the cach_save preferences under cash_v3, stored as
 * AES-encrypted, Base64-encoded text. Amounts are held as integers with three extra zero digits,
 * so 25 is stored as 25000. Writes go through saveCash or initializeCash, which encrypt, and reads
 * go through getCash, which decrypts and parses. encrypt and decrypt must share the key,
 * transformation and IV for stored values to be readable.
 */
package com.example.stocksimulation;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CashOperator {

    private static final String TAG = "CashOperator类：";
    private static final String CIPHER_TRANSFORMATION = "AES/CFB/PKCS5Padding";
    private static final String SECRET_KEY = "REPLACE_WITH_24_BYTE_KEY";

    // 初始化资金,新增时用String转
    public static void initializeCash(Context context) {
        SharedPreferences.Editor editor;
        SharedPreferences preferences = context.getSharedPreferences("cach_save", 0);

        // Writes the starting cash only when cash_v3 is absent or empty, so an existing save is
        // not overwritten here.
        if (preferences.getString("cash_v3", "").equals("")) {
            editor = preferences.edit();
            // 与saveCash一致，加密后存储
            String initCash = "";
            try {
                initCash = encrypt(context.getString(R.string.beginning)+"000");
            } catch (Exception e) {
            }
            editor.putString("cash_v3", initCash);
            editor.commit();
        }
    }

    // 增加资金:因为sharedpreferences不支持bignumber，以String代替
    public static void addCash(Context context, String money) {
        // money must be an integer string. Appending the digits scales it by 1000, and text such
        // as 1.5 becomes 1.5000, which BigInteger rejects with NumberFormatException.
        money = money + "000";    //数额以整数存储
        BigInteger newMoney = new BigInteger(money);//传入金钱
        BigInteger new_cash = newMoney.add(getCash(context));//相加获得新金钱
        saveCash(context,new_cash);
    }

    // 获取资金,新增时用String转成bignumber
    public static BigInteger getCash(Context context) {
        BigInteger cash;
        SharedPreferences preferences = context.getSharedPreferences("cach_save", 0);
        String new_cash = "";
        try {
            // decrypt returns null on failure, and the BigInteger constructor below then throws,
            // so a missing, corrupt or undecryptable value reads as zero.
            new_cash = decrypt(preferences.getString("cash_v3", ""));
        } catch (Exception e) {
        }
        // 使用自带的string获得数据类型，转化为BigInteger。
        try {
            cash = new BigInteger(new_cash);
        }
        //如果抛出异常，则返回0.
        catch (Exception e) {
            cash = new BigInteger("0");
        }
        return cash;
    }


    // AES 加密方法
    public static String encrypt(String plainText) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);

            // 使用密钥加密
            SecretKeySpec secretKeySpec = new SecretKeySpec(SECRET_KEY.getBytes(), "AES");
            // 初始化向量
            byte[] initializationVector = new byte[cipher.getBlockSize()];
            // decrypt builds its IV exactly the same way, which lets it reverse this output.
            IvParameterSpec ivSpec = new IvParameterSpec(initializationVector);
            // 加密
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes());
            //base64编码结果才能准确decode
            return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {
            // Callers get null rather than an exception on any failure.
            return null;
        }
    }


    // 重来
    public static void resetCash(Context context) {
        // Uses the same scaled starting amount as initializeCash, but overwrites whatever is
        // saved.
        BigInteger newMoney = new BigInteger(context.getString(R.string.beginning) + "000");
        saveCash(context, newMoney);
    }

    // 设置资金，新增时用String转
    public static void saveCash(Context context, BigInteger money) {
        SharedPreferences.Editor editor = context.getSharedPreferences("cach_save", 0).edit();
        String new_cash = "";
        try {
            // money arrives already scaled by 1000; addCash and resetCash append the zeros before
            // calling.
            new_cash = encrypt(String.valueOf(money));
        } catch (Exception e) {
        }
        editor.putString("cash_v3", new_cash);//加密后以String存
        editor.commit();
    }

    // AES 解密方法
    public static String decrypt(String encryptedText) throws Exception {
        try {
            byte[] encryptedBytes = Base64.decode(encryptedText.getBytes(),Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);

            // 使用密钥解密
            SecretKeySpec secretKeySpec = new SecretKeySpec(SECRET_KEY.getBytes(), "AES");
            // 初始化向量
            byte[] initializationVector = new byte[cipher.getBlockSize()];
            IvParameterSpec ivSpec = new IvParameterSpec(initializationVector);
            // 解密
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            // Returns the digit string that encrypt received, ready for getCash to parse.
            return new String(decryptedBytes,"UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

}
