/*
 * Mutable holder for one device identity snapshot: IMEI, IMSI, device id, signature, capture time
 * and a checksum over those values.
 */
package device.identity;

public class DeviceInfo {
    /**
     * Strings start empty and numbers start at zero. An untouched instance therefore formats to
     * plain "0" in computeChecksum, not to "null" text.
     */
    public String imei = "";
    public String imsi = "";
    public String deviceId = "";
    public String signature = "";
    public long timestamp = 0L;
    /**
     * DeviceInfoLoader sets this from computeChecksum. There is no getter, so it can only be read
     * through the public field.
     */
    public long checksum = 0L;

    public String getSignature() {
        return this.signature;
    }

    public String getImei() {
        return this.imei;
    }

    public String getImsi() {
        return this.imsi;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setSignature(String value) {
        this.signature = value;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public void setDeviceId(String value) {
        this.deviceId = value;
    }

    public void setImsi(String value) {
        this.imsi = value;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setImei(String value) {
        this.imei = value;
    }

    public void setChecksum(long value) {
        this.checksum = value;
    }
}
