/*
 * Keeps a debug log in a file under the app storage directory and uploads it on request. debug and
 * error calls go through writeLog, which echoes each message to logcat and appends a formatted
 * line, but only while logging is enabled and no upload is running. uploadLog appends a report
 * block and posts the whole file as a multipart part; on success it calls init(), which deletes
 * the file so the next log starts empty. The file reference is static state, created lazily by
 * init or appendToFile.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.onwardssdk.bean.report.PlayerReport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;
import network.ApiClient;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LogUtils {
    /**
     * Off by default; while false, writeLog drops every message, so nothing reaches logcat or the
     * file.
     */
    public static boolean enabled = false;

    private static File logFile = null;

    public static void debug(String msg) {
        debugWithTag("DEBUG", msg);
    }
    public static void debugWithTag(String tag, String msg) {
        writeLog(Log.DEBUG, tag, msg);
    }

    public static void error(String msg) {
        errorWithTag("error", msg);
    }
    public static void errorWithTag(String tag, String msg) {
        writeLog(Log.ERROR, tag, msg);
    }

    private static File createLogFile() {
        return new File(Constants.getStorageDir(), "log_file");
    }

    /**
     * Deletes any existing log file, then runs chmod 777 on its path in a shell process and waits
     * for it. An interruption restores the thread's interrupt flag.
     */
    public static void init() {
        Log.d("LogUtils", "init LogUtils...");
        if (logFile == null) {
            logFile = createLogFile();
        }
        if (logFile.exists()) {
            logFile.delete();
        }
        String cmd = "chmod 777 " + logFile.getPath();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static void writeLog(int level, String tag, String msg) {
        // Writes are skipped while an upload runs, so nothing is appended to the file as it is
        // sent.
        if (! enabled || uploading) {
            return;
        }
        // A null tag is named from the level, e.g. Log.WARN gives "warning"; an unknown level
        // leaves it null.
        if (tag == null) switch (level) {
            case Log.ASSERT:
                tag = "assert";
                break;
            case Log.DEBUG:
                tag = "debug";
                break;
            case Log.ERROR:
                tag = "error";
                break;
            case Log.INFO:
                tag = "info";
                break;
            case Log.VERBOSE:
                tag = "verbose";
                break;
            case Log.WARN:
                tag = "warning";
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "no error message";
        }
        Log.println(level, tag, msg);
        // Pads with spaces and cuts to exactly 20 characters: "debug" becomes "debug" plus 15
        // spaces, and a 25-character tag loses its last 5. This keeps the message column aligned.
        String pre = tag.concat("                    ");
        pre = pre.substring(0, 20);
        // Each file line is the ISO time, a bar, full-width spaces around the padded tag, an arrow
        // and the message, ending in a newline.
        String line = TimeUtil.formatMillisIso(System.currentTimeMillis())
                + "|　　" + pre + "　　"
                + " --> " + msg + "\n";
        appendToFile(line);
    }

    private static boolean uploading = false;

    public static void upload(UploadCallback callback) {
        uploadLog(callback, "");
    }

    public static void uploadLog(UploadCallback callback, String logStr) {
        // Fails at once if the file was never created or no longer exists, for example after
        // init() deleted it.
        if (logFile == null || !logFile.exists()) {
            callback.onFailure("logFile is empty.");
            return;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            // Name is the file name, a yyyyMMdd_HHmmss timestamp and a trailing underscore; the
            // profile email is added when known, and ".txt" at upload.
            String name = logFile.getName() + "_" + sdf.format(new java.util.Date(System.currentTimeMillis())) + "_";
            // With no text given, the block is the PlayerReport serialized to JSON, with the
            // session token, email and channel partner id added when present.
            if (TextUtils.isEmpty(logStr)) {
                PlayerReport report = new PlayerReport(MyApplication.getAppContext());
                String token = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
                ProfileResp profileResp = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
                com.google.gson.Gson gson = new com.google.gson.Gson();
                JSONObject builder = new JSONObject(gson.toJson(report));
                if (! TextUtils.isEmpty(token)) {
                    builder.put("sessionToken", token);
                }

                if (profileResp != null) {
                    builder.put("email", profileResp.getContactMessage().getEmail());
                    name = name.concat(profileResp.getContactMessage().getEmail());
                    builder.put("channelPartnerID", profileResp.getChannelPartnerID());
                }
                String ls = builder.toString();
                // A newline goes after "{", after each comma that precedes a quote, and before a
                // "}" that follows a quote, so {"a":"x","b":"y"} becomes four lines. Two blank
                // lines follow the block.
                ls = ls.replace("{\"", "{\n\"");
                ls = ls.replace(",\"", ",\n\"");
                ls = ls.replace("\"}", "\"\n}");
                ls += "\n\n";
                logStr = ls;
            }
            appendToFile(logStr);
            MediaType MEDIA_TYPE = MediaType.parse("text/plain");
            RequestBody body = RequestBody.create(MEDIA_TYPE, logFile);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", name.concat(".txt"), body);
            uploading = true;
            ApiClient.getApi().uploadSingle(part)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            uploading = false;
                            // A successful upload resets the log via init() before the caller is
                            // told.
                            init();
                            callback.onSuccess();
                        }

                        @Override
                        public void onError(Throwable e) {
                            uploading = false;
                            callback.onFailure(e.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(e.toString());
        }
    }

    /**
     * Opens the file in append mode and writes the bytes in the platform default charset. Returns
     * 0 on success, -2 if the file cannot be opened and -3 if writing fails.
     */
    private static int appendToFile(String str) {
        if (logFile == null) {
            logFile = createLogFile();
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(logFile, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -2;
        }

        byte[] b = str.getBytes();
        try {
            fos.write(b);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                fos.close();
            } catch (IOException ignored) {
            }
            return -3;
        }
        return 0;
    }

    public interface UploadCallback {
        void onSuccess();

        void onFailure(String errorMsg);
    }
}
