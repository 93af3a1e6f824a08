/*
 * Answers synchronously, on the caller's thread, before fetchDeviceId returns.
 */
package app.login;

import android.text.TextUtils;

import app.file.FileUtils;
import lq.util.AppHelper;

import java.io.IOException;
import java.util.UUID;

/**
 * 游客的设备号: 第一次生成后保存在SDK目录的文件中, 以后读回
 */
public class DeviceIdentifier {

    public static final String FILE_NAME = "device_id";

    public void fetchDeviceId(DeviceIdentifierCallback callback) {
        String dirPath = AppHelper.getLogDirectory();
        String deviceId = "";
        if (FileUtils.fileExists(dirPath, FILE_NAME)) {
            deviceId = FileUtils.readFile(dirPath, FILE_NAME);
        }
        // A missing file and an empty file are treated alike, and a new UUID is made. If writing
        // it fails the id is still returned but not kept, so the next call makes a different one.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            try {
                FileUtils.writeFile(dirPath, FILE_NAME, deviceId);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        callback.onDeviceId(deviceId);
    }

    public interface DeviceIdentifierCallback {
        void onDeviceId(String deviceId);
    }
}
