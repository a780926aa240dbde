/*
 * Turns a byte rate and a byte count into display values with units. Speed always uses KB/S, and
 * size picks B, KB, MB or GB by magnitude.
 */
package com.lorbeto.ui.fragment.res.control;

/**
 * 传输速度格式化
 */
public class TransferSpeedFormatter {

    private float speedValue;
    private String speedUnit;
    private float sizeValue;
    private String sizeUnit;

    private TransferSpeedFormatter(float speed, long size) {
        setSpeed(speed);
        setSize(size);
    }

    public static TransferSpeedFormatter create(float speed, long size) {
        return new TransferSpeedFormatter(speed, size);
    }

    /**
     * Equals speed / 1024 up to float rounding, so 2048 gives 2.0.
     */
    private void setSpeed(float speed) {
        speedValue = (speed * 100) / 1024 / 100.0f;
        speedUnit = "KB/S";
    }

    public float getSpeedValue() {
        return speedValue;
    }

    /**
     * Long division truncates to two decimals before the float step: 1500 gives 150000 / 1024 =
     * 146, then 1.46 KB. Zero shows as 0 MB, and negative sizes land in the B branch.
     */
    public void setSize(long size) {
        if (size == 0) {
            sizeValue = 0;
            sizeUnit = "MB";
        } else if (size < 1024) {
            sizeValue = size;
            sizeUnit = "B";
        } else if (size < 1024 * 1024) {
            sizeValue = (size * 100) / 1024 / 100.0f;
            sizeUnit = "KB";
        } else if (size < 1024 * 1024 * 1024) {
            sizeValue = (size * 100) / (1024 * 1024) / 100.0f;
            sizeUnit = "MB";
        } else {
            sizeValue = (size * 100) / (1024 * 1024 * 1024) / 100.0f;
            sizeUnit = "GB";
        }
    }

    public String getSpeedUnit() {
        return speedUnit;
    }


    public float getSizeValue() {
        return sizeValue;
    }

    public String getSizeUnit() {
        return sizeUnit;
    }
}
