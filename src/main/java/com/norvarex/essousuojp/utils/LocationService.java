/*
 * Wraps a Baidu LocationClient. The constructor creates the client with the default options and
 * registers this object as its listener, and start and stop switch the client on and off. Each
 * location callback is classified by its type and forwarded to an optional MyAppLocationListener
 * as a result or as an error message. Every callback ends by stopping the client, so start must be
 * called again for the next fix even though the default scan span is 1000 ms.
 */
package com.norvarex.essousuojp.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationService implements BDLocationListener {

    /**
     * Set by the first successful registerListener and never cleared, including by
     * unregisterListener, so only one listener can be registered through this class.
     */
    boolean isRegister;
    private LocationClient client = null;
    /**
     * mOption caches the lazily built default options. DIYoption holds the last option passed to
     * setLocationOption and stays null until then.
     */
    private LocationClientOption mOption, DIYoption;
    private final Object objLock = new Object();

    private MyAppLocationListener myAppLocationListener;

    public LocationService(Context locationContext) {
        // In the constructor, client is still null, so the client is created here; the lock is
        // shared with start and stop.
        synchronized (objLock) {
            if (client == null) {
                client = new LocationClient(locationContext);
                client.setLocOption(getDefaultLocationClientOption());
                // Because this instance takes the single registration slot, any later
                // registerListener call returns false.
                registerListener(this);
            }
        }
    }

    public void setMyAppLocationListener(MyAppLocationListener myAppLocationListener) {
        this.myAppLocationListener = myAppLocationListener;
    }

    /****
     * @param listener 回调接口
     * @function：注册定位监听
     */
    public boolean registerListener(BDLocationListener listener) {
        boolean isSuccess = false;
        // Null listeners and every registration after the first are refused, and the method
        // returns false.
        if (listener != null && !isRegister) {
            client.registerLocationListener(listener);
            isSuccess = true;
            isRegister = true;
        }
        return isSuccess;
    }

    /**
     * 反注册定位监听
     * @param listener 回调接口
     */
    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /***
     * @param option 配置定位参数
     * @return 配置成功or失败
     * @function：配置定位参数
     */
    public boolean setLocationOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            // A running client is stopped before the option change and is not restarted, so the
            // caller must call start again.
            if (client.isStarted()) {
                client.stop();
            }
            DIYoption = option;
            client.setLocOption(option);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 获取最后一次使用的参数设置，无法获取默认值、或默认设置参数
     *
     * @return
     */
    public LocationClientOption getOption() {
        // Returns null until setLocationOption has succeeded; the defaults from
        // getDefaultLocationClientOption are not returned here.
        return DIYoption;
    }

    /***
     * @return 默认配置参数
     * @function:获取默认配置参数
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and then reused, so every caller gets the same object, and changes made to it
        // are shared.
        if (mOption == null) {
            mOption = new LocationClientOption();

            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度

            //可选，设置定位模式，默认高精度
            //LocationMode.Hight_Accuracy：高精度；
            //LocationMode. Battery_Saving：低功耗；

            mOption.setScanSpan(1000);//可选，设置发起定位请求的间隔，int类型，单位ms
            //如果设置为0，则代表单次定位，即仅定位一次，默认为0

            //如果设置非0，需设置1000ms以上才有效

            mOption.setIsNeedAddress(true);//可选，设置是否需要地址信息

            mOption.setIgnoreKillProcess(true);//可选，定位SDK内部是一个service，并放到了独立进程。
            //设置是否在stop的时候杀死这个进程，默认不杀死


            mOption.setIsNeedLocationDescribe(true);//可选，是否需要位置描述信息，默认为不需要，即参数为false
            //如果设置参数为true，可以在BDLocation.getLocationDescribe()中得到数据

            mOption.setIsNeedLocationPoiList(true);//可选，是否需要周边poi信息，默认为不需要，即参数为false
            //如果设置参数为true，可以在BDLocation.getPoiList()中得到数据

        }
        return mOption;
    }

    /**
     * 启动Location SDK
     */
    public void start() {
        synchronized (objLock) {
            // The checks make repeated start calls harmless while the client is already running.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    /**
     * 停止Location SDK
     */
    public void stop() {
        synchronized (objLock) {
            // Stopping an already stopped client is skipped, so onReceiveLocation can call this on
            // every callback.
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }

    /**
     * 查询热点状态
     */
    public boolean requestHotSpotState() {
        // Delegates directly to the client with no state check.
        return client.requestHotSpotState();
    }

    /*****
     *
     * 定位结果回调，成功时回调result，失败时回调err，之后停止定位
     *
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        // GPS, network and offline fixes count as success and are passed on unchanged. Server
        // errors, network exceptions and missing criteria go to err with a message. Any other type
        // reaches no callback.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {//gps定位
            if (myAppLocationListener != null){
                myAppLocationListener.result(location);
            }
            System.out.println("gps定位成功");
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {//网络定位
            if (myAppLocationListener != null){
                myAppLocationListener.result(location);
            }
            System.out.println("网络定位成功");
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {//离线定位
            if (myAppLocationListener != null){
                myAppLocationListener.result(location);
            }
            System.out.println("离线定位成功，离线定位结果也是有效的");
        } else if (location.getLocType() == BDLocation.TypeServerError) {//服务端网络定位失败
            if (myAppLocationListener != null){
                myAppLocationListener.err("服务端网络定位失败");
            }
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {//网络错误
            if (myAppLocationListener != null){
                myAppLocationListener.err("网络不同导致定位失败，请检查网络是否通畅");
            }
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {//无法获取有效定位依据

            if (myAppLocationListener != null){
                myAppLocationListener.err("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
        }
        // Runs for every location type, including unrecognized ones.
        stop();

    }

    /**
     * Hotspot connection messages are ignored.
     */
    @Override
    public void onConnectHotSpotMessage(String s, int i) {
    }

    /**
     * For each recognized location type exactly one of these two methods is called, and only if a
     * listener has been set.
     */
    public interface MyAppLocationListener {
        void result(BDLocation bdLocation);
        void err(String message);
    }
}
