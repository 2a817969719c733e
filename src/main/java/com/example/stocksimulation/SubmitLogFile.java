/*
 * Keeps a plain-text submit log under the app's external files logs directory. writeLog appends
 * one timestamped line per call, getLogContent reads every line back as one string, and
 * deleteLogFile removes the file. Every method rebuilds the same logs/submitlog.txt path from the
 * Context, so they share state only through that file. writeLog ignores IOException, and the
 * readers return whatever they managed to read.
 */
package com.example.stocksimulation;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SubmitLogFile {
    private static final String logTag = "SubmitLogFile类：";
    private static final String logDirName = "logs";
    private static final String logFileName = "submitlog.txt";

    //删除当前日志文件。
    public static void deleteLogFile(Context context) {
        // getExternalFilesDir creates the logs directory if needed; a missing file is simply left
        // alone.
        File dir = new File(context.getExternalFilesDir(logDirName).getAbsolutePath());
        File file = new File(dir, logFileName);
        if (file.exists())
        {
            file.delete();
        }
    }

    //获取当前时间显示。
    private static String getCurrentTimestamp() {
        // The quoted comma puts a separator between date and time, and the trailing space divides
        // the timestamp from the message that writeLog appends directly after it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ',' HH:mm:ss ");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    //向文件中写入。
    public static void writeLog(Context context, String message) {
        final String s = getCurrentTimestamp() + message;
        try {
            File dir = new File(context.getExternalFilesDir(logDirName).getAbsolutePath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, logFileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Append mode keeps earlier entries, and closing the BufferedWriter flushes the line
            // and closes the underlying streams.
            FileOutputStream fos = new FileOutputStream(file, true);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            BufferedWriter bw = new BufferedWriter(osw);
            bw.write(s);
            bw.newLine();
            bw.close();
        } catch (IOException ignored) {
        }
    }

    //逐行读取文件，文件存在返回1，不存在返回0。
    private static int readTextFromFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(isr);
                String str;
                // The loop body is empty, so lines are read and dropped; both the normal path and
                // the catch paths reach a return of 1.
                while ((str = br.readLine()) != null) {
                }
                return 1;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 1;
        }
        return 0;
    }

    /**
     * Decodes the file as UTF-8 and collects each line without its terminator; a missing path, a
     * directory or a read error yields the lines gathered so far, which may be an empty list.
     */
    private static ArrayList<String> readLines(String fileName) {
        ArrayList<String> result = new ArrayList<>();
        try {
            File file = new File(fileName);
            if (file.isFile() && file.exists()) {
                final InputStreamReader read = new InputStreamReader(new FileInputStream(file), "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(read);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    result.add(line);
                }
                bufferedReader.close();
                read.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //将日志整行读取出并变成String
    public static String getLogContent(Context context) {
        File dir = new File(context.getExternalFilesDir(logDirName).getAbsolutePath());
        File file = new File(dir, logFileName);
        ArrayList<String> r = SubmitLogFile.readLines(file.getAbsolutePath());
        // ArrayList.toString joins the lines as [a, b], so the result is bracketed and
        // comma-separated rather than split by newlines; an empty or missing log gives [].
        return r.toString();
    }

}
