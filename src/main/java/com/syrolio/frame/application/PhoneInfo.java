/*
 * Holds one process-wide snapshot of device and app details: the telephony device id, package
 * name, Build model, brand, manufacturer, OS release and SDK level, and the app's versionCode.
 * getInstance fills it from a Context on the first call; after that it returns the same object and
 * ignores its argument. getPhoneInfo reads that instance without creating it, and setPhoneInfo
 * replaces it. The instance setters change the cached values that every later caller sees.
 */
package com.syrolio.frame.application;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneInfo {

    private int app_version_code;

    /** 手机型号 */
    private String model;

    /** 手机品牌 */
    private String brand;

    /** 包名 */
    private String packageName;

    /** 手机系统版本号 */
    private String system_version;

    /** 手机系统版本号 */
    private int system_version_code;

    /** 生产厂家的名字 */
    private String manufacturer;

    /** imei */
    private String imei;
    
    private static PhoneInfo phoneInfo;
    
    /**
     * Private, so outside code gets instances only through getInstance.
     */
    private PhoneInfo(){
        
    }
    
    public static PhoneInfo getInstance(Context ctx){
        
        if(phoneInfo == null){
            TelephonyManager mTm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            phoneInfo = new PhoneInfo();
            phoneInfo.imei = mTm.getDeviceId();
            phoneInfo.packageName = ctx.getPackageName();
            phoneInfo.model = Build.MODEL;
            phoneInfo.brand = Build.BRAND;
            phoneInfo.system_version_code = Build.VERSION.SDK_INT;
            phoneInfo.system_version = Build.VERSION.RELEASE;
            phoneInfo.manufacturer = Build.MANUFACTURER;
            try {
                // If the package lookup throws, app_version_code keeps its default 0 while the
                // other fields stay filled.
                phoneInfo.app_version_code = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            
        }
        return phoneInfo;
    }
    
    /**
     * Returns null until getInstance has been called at least once, or after setPhoneInfo(null).
     */
    public static PhoneInfo getPhoneInfo() {
        return phoneInfo;
    }

    public static void setPhoneInfo(PhoneInfo phoneInfo) {
        PhoneInfo.phoneInfo = phoneInfo;
    }

    public String getImei() {
        return imei;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    public String getModel() {
        return model;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public String getBrand() {
        return brand;
    }
    public void setBrand(String brand) {
        this.brand = brand;
    }
    public String getPackageName() {
        return packageName;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public int getApp_version_code() {
        return app_version_code;
    }
    public void setApp_version_code(int app_version_code) {
        this.app_version_code = app_version_code;
    }
    public String getSystem_version() {
        return system_version;
    }
    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }
    public int getSystem_version_code() {
        return system_version_code;
    }
    public void setSystem_version_code(int system_version_code) {
        this.system_version_code = system_version_code;
    }
    public String getManufacturer() {
        return manufacturer;
    }
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

}
