/*
 * Probes the device's media hardware: cameras through the legacy Camera API, the microphone by a
 * short test recording, and wired, Bluetooth and USB audio devices. It also chooses a preview size
 * for a target video size. Camera probes go through getCameraId to pick the first camera facing
 * the requested way, then open and release that camera within the same call. Each probe returns a
 * plain value and logs its outcome; no state is kept between calls.
 */
package com.obrozo.gradetest.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.obrozo.gradetest.App;
import com.obrozo.lib.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaUtil {

    /**
     * 根据front是否前置摄像头，获取相应的cameraId
     *
     * @param front 是否前置摄像头
     * @return 返回摄像头Id
     */
    public static int getCameraId(boolean front) {
        // Cameras are scanned from id 0 upward and the first one facing the requested side wins.
        // -1 is returned when none does, including when the device reports zero cameras.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();// 获取摄像头个数
        Logger.logInfo("getCameraId: getNumberOfCameras =" + numberOfCameras);
        for (int cameraId = 0; cameraId < numberOfCameras; cameraId++) {
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (front) {
                // 前置, 返回相应的cameraId
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    Logger.logInfo("getCameraId: CAMERA_FACING_FRONT id=" + cameraId);
                    return cameraId;
                }
            } else {
                // 后置, 返回相应的cameraId
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    Logger.logInfo("getCameraId: CAMERA_FACING_BACK id=" + cameraId);
                    return cameraId;
                }
            }
        }

        return -1;
    }

    /**
     * 获取支持的分辨率
     */
    public static List<Camera.Size> getSupportedCameraSizes(boolean front) {
        // A -1 id, or any failure while opening the camera or reading its parameters, is swallowed
        // and leaves sizes null, so callers must handle null. Video sizes are preferred, and
        // preview sizes are used when the camera returns null for video sizes.
        int cameraId = getCameraId(front);
        Camera camera = null;
        List<Camera.Size> sizes = null;
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

            List<Camera.Size> supportedVideoSizes = parameters.getSupportedVideoSizes();

            sizes = supportedVideoSizes == null ? supportedPreviewSizes : supportedVideoSizes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The release sits outside the try because the catch swallows everything, so it runs on
        // both paths and frees the camera for other users.
        if (camera != null) {
            camera.release();
        }

        return sizes;
    }

    /**
     * 判断对应摄像头是否可用
     *
     * @param front 是否为前置摄像头
     */
    public static boolean isCameraUsable(boolean front) {
        // A camera counts as usable when it can be opened and its own parameters can be written
        // back to it. Any exception from open, getParameters or setParameters marks it unusable,
        // and an opened camera is always released before returning.
        Camera mCamera = null;
        boolean usable = true;
        try {
            int cameraId = getCameraId(front);
            if (cameraId == -1) {
                Logger.logError("isCameraUsable: cannot find suitable cameraId, frontCamera=" + front, false);
                return false;
            }
            mCamera = Camera.open(cameraId);
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            e.printStackTrace();
            usable = false;
        }
        if (mCamera != null) {
            mCamera.release();
        }
        if (!usable) {
            Logger.logWarning((front ? "前置摄像头" : "后置摄像头") + "无法使用", false);
        }
        return usable;
    }


    /**
     * 判断是否存在有线耳机
     */
    public static boolean isWiredHeadsetOn2() {
        boolean isWiredHeadsetOn = ((AudioManager) App.instance.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
        Logger.logInfo("有线耳机已插入：" + isWiredHeadsetOn);
        return isWiredHeadsetOn;
    }


    /**
     * 判断蓝牙耳机是否连接
     */
    public static boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Only the HEADSET profile is checked. The result is true only when its state equals
        // STATE_CONNECTED, so connecting or disconnecting states count as false.
        boolean isBluetoothHeadsetConnected = BluetoothAdapter.STATE_CONNECTED == defaultAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        Logger.logInfo("蓝牙耳机已连接：" + isBluetoothHeadsetConnected);
        return isBluetoothHeadsetConnected;
    }

    /**
     * @return boolean 麦是否可被使用.
     */
    public static boolean isMicrophoneAvailable() {
        // The test records stereo 16-bit PCM from the MIC source at the app's configured sample
        // rate. The record buffer is 100 times the minimum reported for that format.
        int sampleRate = GlobalParamUtil.getAudioSampleRate();
        int audioSource = MediaRecorder.AudioSource.MIC;
        int channelConfig = AudioFormat.CHANNEL_IN_STEREO; // 采集方式
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        AudioRecord audioRecord = null;

        // 获取AudioRecord对象实例
        try {
            // If the constructor throws, audioRecord stays null and check 1 fails. If only
            // startRecording throws, the object exists but is not recording, so check 2 stops and
            // releases it.
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSizeInBytes * 100);
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.logError("audioRecord.startRecording() error: " + e.getMessage(), false);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Logger.logError("new AudioRecord() error: " + e.getMessage(), false);
        }

        // 1. 权限可能被禁止
        if (audioRecord == null) {
            Logger.logWarning("无录音权限：audioRecord 获取失败");
            return false;
        }

        // 2. 判断录音机是否被其他占用
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            Logger.logWarning("无录音权限：录音机被占用");
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                Logger.logError(e.getMessage(), false);
            } finally {
                audioRecord.release();
            }
            return false;
        }

        // 3. 尝试去录音
        short[] buffer = new short[bufferSizeInBytes];
        // The buffer holds bufferSizeInBytes shorts and read asks for that many shorts, so a
        // minimum of 3840 gives 3840 samples, or 7680 bytes. A read of zero or a negative error
        // code counts as unavailable. The finally block releases the recorder on every outcome of
        // this step.
        try {
            int read = audioRecord.read(buffer, 0, bufferSizeInBytes);
            audioRecord.stop();
            if (read <= 0) {
                Logger.logWarning("无录音权限：录音的结果为空");
                return false;
            } else {
                Logger.logWarning("可以录音");
                return true;
            }
        } catch (Exception e) {
            Logger.logError(e.getMessage(), false);
            return false;
        } finally {
            audioRecord.release();
        }
    }

    public static boolean isCameraAvailable() {
        // Both cameras must pass. The front one is probed first, and the back one is not probed
        // when the front one fails.
        return isCameraUsable(true) && isCameraUsable(false);
    }


    // 最理想的大小是 宽/高的比值最接近videoSize, 高最接近视频高
    public static Camera.Size chooseBestPreviewSize(List<Camera.Size> supportedSizes, int videoWidth, int videoHeight) {
        // Pass one keeps sizes whose width/height ratio is within 0.1 of the target and picks the
        // smallest height difference, taking the first on ties. For 1280x720 (ratio 1.78),
        // 1920x1080 differs by 360 and 960x540 by 180, while 640x480 (1.33) is skipped, so 960x540
        // wins. With no ratio match, pass two takes the closest height from all sizes. An empty
        // list returns null.
        double ratio = (double) videoWidth / videoHeight;
        double minHeightDiff = Double.MAX_VALUE;
        Camera.Size optimalSize = null;
        double minRatioHeightDiff = Double.MAX_VALUE;
        // Try to find an size match aspect ratio and size
        for (Camera.Size size : supportedSizes) {
            double sizeRatio = (double) size.width / size.height;
            if (Math.abs(sizeRatio - ratio) > 0.1) continue;
            double sizeHeightDiff = Math.abs(size.height - videoHeight);
            if (sizeHeightDiff < minRatioHeightDiff && supportedSizes.contains(size)) {
                optimalSize = size;
                minRatioHeightDiff = sizeHeightDiff;
            }
        }

        // Cannot find the one match the aspect ratio, ignore the
        // requirement
        if (optimalSize == null) {
            for (Camera.Size size : supportedSizes) {
                double sizeHeightDiff = Math.abs(size.height - videoHeight);
                if (sizeHeightDiff < minHeightDiff && supportedSizes.contains(size)) {
                    optimalSize = size;
                    minHeightDiff = sizeHeightDiff;
                }
            }
        }
        return optimalSize;
    }

    public static boolean hasUsbAudioDevice() {
        UsbManager usbManager = (UsbManager) App.instance.getSystemService(Context.USB_SERVICE);
        // A null or empty device list means no USB audio device. Otherwise the scan stops at the
        // first device that isUsbAudioDevice accepts.
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        if (deviceList == null || deviceList.size() == 0) {
            Logger.logWarning("UsbManager getDeviceList 为空");
            return false;
        }
        boolean hasDevice = false;
        for (Map.Entry<String, UsbDevice> entry : deviceList.entrySet()) {
            if (isUsbAudioDevice(entry.getValue())) {
                hasDevice = true;
                break;
            }
        }
        Logger.logInfo(hasDevice ? "has usb audio device" : "has no usb audio device");
        return hasDevice;
    }

    public static boolean isUsbAudioDevice(UsbDevice device) {
        if (device == null) {
            Logger.logInfo("current device == null");
            return false;
        }

        // Every interface of every configuration is checked, skipping null entries, and the first
        // interface of USB audio class makes the device count as audio. A device with zero
        // configurations returns false.
        for (int configurationId = 0; configurationId < device.getConfigurationCount(); configurationId++) {
            UsbConfiguration configuration = device.getConfiguration(configurationId);
            if (configuration == null) {
                continue;
            }
            for (int interfaceId = 0; interfaceId < configuration.getInterfaceCount(); interfaceId++) {
                UsbInterface usbInterface = configuration.getInterface(interfaceId);
                if (usbInterface == null) {
                    continue;
                }
                if (UsbConstants.USB_CLASS_AUDIO == usbInterface.getInterfaceClass()) {
                    Logger.logInfo("current device is audio usb device");
                    return true;
                }
            }
        }
        Logger.logInfo("current device is not audio usb device");
        return false;
    }
}
