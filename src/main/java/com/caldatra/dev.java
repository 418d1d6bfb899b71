package com.caldatra;

/**
 * Every method here is native and is bound by package, class and method name and by parameter
 * types, so renaming any of them breaks the link to the libraries. An Open call returns the head
 * handle that all other calls take, until CloseCamera is called with it.
 */
public class dev {

    static {
        // Both libraries load once, when the class is first initialized. If either is missing,
        // UnsatisfiedLinkError is thrown and no method of this class can be used. ffmpeg is loaded
        // before ipcsdk, so keep that order.
        System.loadLibrary("ffmpeg");
        System.loadLibrary("ipcsdk");
    }

    /**
     * 打开摄像头连接 参数：server(服务器ip或域名) port(端口) user(用户名) userType(用户名类型) password(密码) passwordType(密码类型)
     * deviceId(设备id) deviceType(设备类型id) channel(频道列表) codeType(码流类型字符串) nCodeType(码流类型:1-高清
     * 2-标清 3-流畅)nPlatType(平台类型) recv_timeout(远程连接接收数据超时时间)返回值：head地址
     */
    public native long OpenCamera(String server, int port, String user, int userType, String password, int passwordType, String deviceId, int deviceType,
                                  String channel, String codeType, int nCodeType, int nPlatType, int recv_timeout);

    /**
     * 打开摄像头连接 参数：server(服务器ip或域名) deviceId(设备id) user(用户名) password(密码)
     * 返回值：head地址
     */
    public native long OpenCameraByDistribute(String server, String deviceId, String user, String password);

    /**
     * 新的打开连接API
     */

    public native long OpenCameraV2(String strDeviceId, String strUser, String strPsw, String strServerAddr, int nServerPort,
                                    int nTimeout);

    /**
     * 关闭摄像头连接 参数：head网络连接头地址
     */
    public native int CloseCamera(long head);

    /**
     * 获取wifi列表 参数：head网络连接头地址
     */
    public native int GetWifiList(long head);

    /**
     * 设置wifi 参数：head网络连接头地址 ssid wifi名 pswd密码 authType加密方式 channel频道值 infrared红外是否启用
     * timeout超时
     */
    public native int SetWifi(long head, String ssid, String pswd, int authType, int channel, int infrared, int timeout);

    /**
     * 获取wifi信息 参数：head网络连接头地址
     */
    public native String GetWifiInfoData(long head);

    /**
     * 云台上下左右停操作 参数：head网络连接头地址 command方向值 speed速度
     */
    public native int PTZCtrlStandard(long head, int command, int speed);

    /**
     * 预置点操作 参数：head网络连接头地址 point第几个预置点 command哪种操作
     */
    public native int PTZCtrlPreset(long head, int point, int command);

    /**
     * 变倍 参数：head网络连接头地址 zoom方向值
     */
    public native int PTZZoom(long head, int zoom);

    /**
     * 图像翻转 参数：head网络连接头地址 value 值
     */
    public native int setImgFlip(long head, int value);

    /**
     * 获取事件通知 参数：head网络连接头地址
     */
    public native int GetEventNotify(long head);

    /**
     * 获取视频 参数：head网络连接头地址
     */
    public native byte[] GetVideoData(long head);

    /**
     * 获取录像列表 参数：head网络连接头地址
     */
    public native String GetSearchData(long head);

    /**
     * vod播放文件 参数：head网络连接头地址 filename文件名称-获取列表中的文件名称
     */
    public native int VODStartPlayRecord(long head, String filename);

    /**
     * 获取修改密码的结果 参数：head网络连接头地址
     */
    public native int VODGetModifyPasswordResult(long head);

    /**
     * vod停止播放 参数：head网络连接头地址
     */
    public native int VODStopPlayRecord(long head);

    /**
     * vod跳转播放 参数：head网络连接头地址 position播放到视频的某个位置
     */
    public native int VODSeekPlayRecord(long head, int position);

    /**
     * vod录像总时间 参数：head网络连接头地址
     */
    public native int VODGetRecordTotalTime(long head);

    /**
     * Takes the same head handle as the other VOD calls.
     */
    public native int VODGetCurrentTimestamp(long head);

    /**
     * 获取播放的音频 参数：head网络连接头地址 length长度值
     */
    public native byte[] GetAudioData(long head, int length);

    /**
     * 修改管理员密码 参数：head网络连接头地址 password新密码
     */
    public native int VODModifyPassword(long head, String password);

    /**
     * 搜索录像 参数：head网络连接头地址 startTime开始时间 endTime结束时间
     */
    public native int VODSearch(long head, short KeyCode, String startTime, String endTime, short events, short flag);

    /**
     * 开启监听通道 参数：head网络连接头地址
     */
    public native int StartListenIn(long head);

    /**
     * 关闭监听通道 参数：head网络连接头地址
     */
    public native int StopListenIn(long head);

    /**
     * vod开始下载录像文件 参数：head网络连接头地址 savePath视频保存路径 返回值：下载句柄
     */
    public native long VODStartDownload(long head, String RecordID, int RecordName, String savePath);

    /**
     * 获取下载的视频数据 参数：head网络连接头地址 DownloadHandle下载句柄
     */
    public native byte[] GetVODDownloadData(long head, long DownloadHandle);

    /**
     * vod停止下载录像文件 参数：head网络连接头地址
     */
    public native int VODStopDownload(long head, long RecordID);

    /********************************** 对讲 **/

    /**
     * 开始对讲
     */
    public native int StartTalk(long head);

    /**
     * 发送语音数据
     */
    public native int SendVoiceData(long head, byte[] data, int length);

    /**
     * 停止对讲
     */
    public native int StopTalk(long head);
}
