/*
 * Carries the values sent when a device is registered: a device id, a device info string, the
 * IMEI, the IMSI, the Wi-Fi SSID and the MAC address. All six are strings with no checks, and any
 * field left unset stays null.
 */
package com.galvono.code.Model;

/**
 * 注册设备时发送的数据
 */
public class RegistBean {
    private String deviceid;
    private String deviceinfo;
    private String imei;
    private String imsi;
    private String ssid;
    private String mac;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDeviceinfo() {
        return deviceinfo;
    }

    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
