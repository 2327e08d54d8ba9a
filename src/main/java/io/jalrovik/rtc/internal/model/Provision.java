/*
 * Holds call and device settings as plain mutable fields. These cover media limits (call rate,
 * frame rates, resolutions and encoder groups for the main, CVTx and 265 variants), ICE and STUN
 * values, SOCKS proxy settings, identity fields, feature switches and raw configuration text. No
 * accessor validates anything, so whatever a caller sets, including null or out-of-range numbers,
 * comes back unchanged. Defaults come only from field initializers, and several fields are reached
 * through two accessor pairs that share the one field.
 */
package io.jalrovik.rtc.internal.model;

import java.util.ArrayList;
import java.util.Arrays;

public class Provision {

    private boolean electronicBadge;

    public boolean isElectronicBadge() {
        return electronicBadge;
    }

    public void setElectronicBadge(boolean electronicBadge) {
        this.electronicBadge = electronicBadge;
    }

    /**
     * Null until set, unlike maxResolutionTx, which starts as an empty string.
     */
    private String maxResolutionPvtxCapture;

    public String getMaxResolutionPvtxCapture() {
        return maxResolutionPvtxCapture;
    }

    public void setMaxResolutionPvtxCapture(String maxResolutionPvtxCapture) {
        this.maxResolutionPvtxCapture = maxResolutionPvtxCapture;
    }

    /**
     * Kept apart from maxResolutionCVTx further down: the names differ only in letter case, and
     * neither setter writes the other field.
     */
    private String maxResolutionCvtxCapture;

    public String getMaxResolutionCvtxCapture()
    {
        return maxResolutionCvtxCapture;
    }

    public void setMaxResolutionCvtxCapture(String maxResolutionCvtxCapture)
    {
        this.maxResolutionCvtxCapture = maxResolutionCvtxCapture;
    }

    private String languageType;

    public String getLanguageType() {
        return this.languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    /**
     * false until set; its getter is named getEncryptLog rather than is..., so bean-style lookups
     * must use that name.
     */
    private boolean encryptLog;
    
    public boolean getEncryptLog()
    {
        return encryptLog;
    }
    
    public void setEncryptLog( boolean encryptLog )
    {
        this.encryptLog = encryptLog;
    }

    private boolean pushVideoToRender;

    public boolean isPushVideoToRender() {
        return pushVideoToRender;
    }

    public void setPushVideoToRender(boolean pushVideoToRender) {
        this.pushVideoToRender = pushVideoToRender;
    }

    /**
     * 512 when never set. Any int, zero or negative included, is stored without a check.
     */
    private int callRate = 512;

    public void setCallRate(int callrate) {
        this.callRate = callrate;
    }

    public int getCallRate() {
        return this.callRate;
    }

    /**
     * Defaults to the text AUDIO_VIDEO. It is a free string, so nothing restricts it to a fixed
     * set of modes.
     */
    private String callMode = "AUDIO_VIDEO";

    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    public String getCallMode() {
        return this.callMode;
    }

    /**
     * Both transmit and receive frame-rate caps stay 0 until set.
     */
    private int maxFrameRateTx = 0;

    public int getMaxFrameRateTx() {
        return maxFrameRateTx;
    }

    public void setMaxFrameRateTx(int maxFrameRateTx) {
        this.maxFrameRateTx = maxFrameRateTx;
    }

    private int maxFrameRateRx = 0;

    public int getMaxFrameRateRx() {
        return maxFrameRateRx;
    }

    public void setMaxFrameRateRx(int maxFrameRateRx) {
        this.maxFrameRateRx = maxFrameRateRx;
    }

    /**
     * Starts at 9.
     */
    private int maxRecvVideo = 9;

    public void setMaxRecvVideo(int maxrecvvideo) {
        this.maxRecvVideo = maxrecvvideo;
    }

    public int getMaxRecvVideo() {
        return this.maxRecvVideo;
    }

    /**
     * Empty string rather than null by default. getMaxResolution and getMaxResolutionTx both read
     * this one field, and only setMaxResolutionTx writes it.
     */
    private String maxResolutionTx = "";

    public String getMaxResolution() {
        return maxResolutionTx;
    }


    public String getMaxResolutionTx() {
        return maxResolutionTx;
    }

    public void setMaxResolutionTx(String maxResolutionTx) {
        this.maxResolutionTx = maxResolutionTx;
    }

    private String maxResolutionRx = "";

    public String getMaxResolutionRx() {
        return maxResolutionRx;
    }

    public void setMaxResolutionRx(String maxResolutionRx) {
        this.maxResolutionRx = maxResolutionRx;
    }

    /**
     * On by default, unlike most boolean switches here, which start false.
     */
    private boolean enableDba = true;

    public void setEnableDba( boolean enableDba )
    {
        this.enableDba = enableDba;
    }

    public boolean isEnableDba()
    {
        return this.enableDba;
    }

    /**
     * The field name starts with an uppercase letter. Both isMicEnergyReport and
     * getMicEnergyReport return it.
     */
    private boolean MicEnergyReport;

    public boolean isMicEnergyReport() {
        return this.MicEnergyReport;
    }

    public void setMicEnergyReport( boolean MicEnergyReport ) {
        this.MicEnergyReport = MicEnergyReport;
    }


    private String displayName;

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    private String uri;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    private String securityKey;

    public String getSecurityKey() {
        return this.securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    /**
     * SOFT is the same text as the name of RemoteType.SOFT, so RemoteType.nameOf on the default
     * yields SOFT.
     */
    private String deviceType = "SOFT";

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 0 until set.
     */
    private long deviceId = 0;

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    private String cellPhone;

    public String getCellPhone()
    {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone)
    {
        this.cellPhone = cellPhone;
    }

    private String email;

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    /**
     * Backs both setSoftwareVersion/getSoftwareVersion and setSwVersion/getSwVersion, so a write
     * through either pair is seen by the other.
     */
    private String swVersion;

    public void setSoftwareVersion(String softwareVersion){
        this.swVersion = softwareVersion;
    }

    public String getSoftwareVersion(){
        return this.swVersion;
    }

    /**
     * ICE is off by default. The timing values below keep their own defaults whichever way this
     * flag is set.
     */
    private boolean enableIce = false;

    public boolean isEnableIce()
    {
        return enableIce;
    }

    public void setEnableIce( boolean enableIce )
    {
        this.enableIce = enableIce;
    }

    /**
     * Starts empty, but setStunServer(null) stores null; the getter hides that.
     */
    private String stunServer = "";

    public String getStunServer()
    {
        // Turns a stored null into an empty string, so callers never get null here.
        return stunServer == null ? "" : stunServer;
    }

    public void setStunServer( String stunServer )
    {
        this.stunServer = stunServer;
    }

    /**
     * Defaults are 500 for iceRto, 5 for iceRc and 16 for iceRm, with no range checks on any of
     * them.
     */
    private int iceRto = 500;

    public int getIceRto()
    {
        return iceRto;
    }

    public void setIceRto( int iceRto )
    {
        this.iceRto = iceRto;
    }

    private int iceRc = 5;

    public int getIceRc()
    {
        return iceRc;
    }

    public void setIceRc( int iceRc )
    {
        this.iceRc = iceRc;
    }

    private int iceRm = 16;

    public int getIceRm()
    {
        return iceRm;
    }

    public void setIceRm( int iceRm )
    {
        this.iceRm = iceRm;
    }

    /**
     * Empty by default. Unlike getStunServer, a null set here is returned as null.
     */
    private String location = "";

    public String getLocation()
    {
        return location;
    }

    public void setLocation( String location )
    {
        this.location = location;
    }

    /**
     * Null until set.
     */
    private String matrixApplicationServer;

    public String getMatrixApplicationServer(){
        return matrixApplicationServer;
    }

    public void setMatrixApplicationServer(String s){
        matrixApplicationServer = s;
    }

    /**
     * Opus starts on. enableFaceRecognize, declared beside it, is false until set, and its
     * accessors come further down.
     */
    private boolean enableOpus = true;
    private boolean enableFaceRecognize;

    public boolean isEnableOpus() {
        return this.enableOpus;
    }

    public void setEnableOpus( boolean enableOpus ) {
        this.enableOpus = enableOpus;
    }

    /**
     * The roster and speakers flags both start true, while uiNeedBulkRoster further down starts
     * false.
     */
    private boolean uiNeedRoster = true;

    public boolean isUiNeedRoster() {
        return this.uiNeedRoster;
    }

    public void setUiNeedRoster( boolean uiNeedRoster ) {
        this.uiNeedRoster = uiNeedRoster;
    }

    private boolean uiNeedSpeakers = true;

    public boolean isUiNeedSpeakers() {
        return this.uiNeedSpeakers;
    }

    public void setUiNeedSpeakers(boolean uiNeedSpeakers) {
        this.uiNeedSpeakers = uiNeedSpeakers;
    }

    /**
     * Starts with two entries, 640_360 then 320_180, which are the same text as RESOLUTION_360P
     * and RESOLUTION_180P. The getter hands back this list itself and the setter keeps the
     * caller's list, so changes on either side are shared, and setting null makes the getter
     * return null.
     */
    private ArrayList<String> encoderGroups = new ArrayList<>(Arrays.asList("640_360","320_180")); //640_360 320_180
    public ArrayList<String> getEncoderGroups(){

      return encoderGroups;
    }
    public void setEncoderGroups(ArrayList<String>  encoderGroups){

      this.encoderGroups = encoderGroups;

    }

   private String maxResolutionCVTx ="";
   public String getMaxResolutionCVTx() {
        return maxResolutionCVTx;
    }
   public void setMaxResolutionCVTx(String maxResolution) {
        this.maxResolutionCVTx = maxResolution;
    }

   /**
    * A float, unlike the int maxFrameRateTx and maxFrameRateRx; 0 until set.
    */
   private float maxFrameRateCVTx = 0;
   public float getMaxFrameRateCVTx() {
        return maxFrameRateCVTx;
    }
   public void setMaxFrameRateCVTx(float maxFrameRateCVTx) {
        this.maxFrameRateCVTx = maxFrameRateCVTx;
    }

    /**
     * Starts empty rather than with encoderGroups' two defaults, and it shares its list by
     * reference in the same way.
     */
    private ArrayList<String> encoderGroupsCVTx = new ArrayList<>();
    public ArrayList<String> getEncoderGroupsCVTx(){

      return encoderGroupsCVTx;
    }
    public void setEncoderGroupsCVTx(ArrayList<String>  encoderGroupsCVTx){

      this.encoderGroupsCVTx = encoderGroupsCVTx;

    }

    /**
     * Starts as {} rather than null, so readers get non-null text until a setter passes null.
     * mediaConfig below uses the same default.
     */
    private String RemoteSDKConfig = "{}";

    public String getRemoteSDKConfig(){
        return RemoteSDKConfig;
    }

    public void setRemoteSDKConfig(String RemoteSDKConfig){
        this.RemoteSDKConfig = RemoteSDKConfig;
    }

    private String mediaConfig    = "{}";

    public String getMediaConfig(){
        return mediaConfig;
    }

    public void setMediaConfig(String mediaConfig){
        this.mediaConfig = mediaConfig;
    }

    /**
     * false by default. getEnableFaceDetect and isEnableFaceDetect return the same field.
     */
    private boolean enableFaceDetect = false;

    public boolean getEnableFaceDetect()
    {
        return enableFaceDetect;
    }

    public boolean isEnableFaceDetect()
    {
        return enableFaceDetect;
    }

    public void setEnableFaceDetect(boolean enableFaceDetect)
    {
        this.enableFaceDetect = enableFaceDetect;
    }

    /**
     * The pre-layout and waiting-room switches both default to true.
     */
    private boolean enablePreLayout = true;

    public boolean isEnablePreLayout() {
        return enablePreLayout;
    }

    public void setEnablePreLayout(boolean enablePreLayout) {
        this.enablePreLayout = enablePreLayout;
    }

    private boolean enableWaitingRoom = true;

    public boolean isEnableWaitingRoom() {
        return enableWaitingRoom;
    }

    public void setEnableWaitingRoom(boolean enableWaitingRoom) {
        this.enableWaitingRoom = enableWaitingRoom;
    }

    /**
     * Resolutions as width_height text; for example RESOLUTION_720P is 1280 wide and 720 high.
     */
    public final static String RESOLUTION_180P = "320_180";
    public final static String RESOLUTION_360P = "640_360";
    public final static String RESOLUTION_720P = "1280_720";
    public final static String RESOLUTION_1080P = "1920_1080";

    public String getMaxFrameRateRx265() {
        return maxFrameRateRx265;
    }

    public void setMaxFrameRateRx265(String maxFrameRateRx265) {
        this.maxFrameRateRx265 = maxFrameRateRx265;
    }

    public String getMaxFrameRateTx265() {
        return maxFrameRateTx265;
    }

    public void setMaxFrameRateTx265(String maxFrameRateTx265) {
        this.maxFrameRateTx265 = maxFrameRateTx265;
    }

    public String getMaxResolutionRx265() {
        return maxResolutionRx265;
    }

    public void setMaxResolutionRx265(String maxResolutionRx265) {
        this.maxResolutionRx265 = maxResolutionRx265;
    }

    public String getMaxResolutionTx265() {
        return maxResolutionTx265;
    }

    public void setMaxResolutionTx265(String maxResolutionTx265) {
        this.maxResolutionTx265 = maxResolutionTx265;
    }

    /**
     * The 265 frame rates are strings, empty until set, unlike the numeric frame-rate fields
     * above. The 265 resolutions below also start empty.
     */
    private String maxFrameRateRx265 = "";
    private String maxFrameRateTx265 = "";

    private String maxResolutionRx265 = "";
    private String maxResolutionTx265 = "";

    public ArrayList<String> getEncoderGroups265() {
        return encoderGroups265;
    }

    public void setEncoderGroups265(ArrayList<String> encoderGroups265) {
        this.encoderGroups265 = encoderGroups265;
    }

    /**
     * Starts empty and is shared by reference through its getter and setter, like the other
     * encoder-group lists.
     */
    private ArrayList<String> encoderGroups265 = new ArrayList<>();

    public boolean isEnableMulti720P() {
        return enableMulti720P;
    }

    public void setEnableMulti720P(boolean enableMulti720P) {
        this.enableMulti720P = enableMulti720P;
    }

    /**
     * false until set.
     */
    private boolean enableMulti720P = false;

    /**
     * 512000. The maximum is twenty times that, 512000 * 20 = 10240000, worked out in long
     * arithmetic because the minimum is a long.
     */
    public final static long MIN_KEY_DBA_UP_AND_DOWN = 512000;

    public final static long MAX_KEY_DBA_UP_AND_DOWN = MIN_KEY_DBA_UP_AND_DOWN * 20;

    public boolean isUiNeedBulkRoster() {
        return uiNeedBulkRoster;
    }

    public void setUiNeedBulkRoster(boolean uiNeedBulkRoster) {
        this.uiNeedBulkRoster = uiNeedBulkRoster;
    }

    private boolean uiNeedBulkRoster;

    /**
     * Static, and always returns 10240000.
     */
    public static long getMaxKeyDbaUpAndDown() {
        return MAX_KEY_DBA_UP_AND_DOWN;
    }

    public boolean getMicEnergyReport(){
        return this.MicEnergyReport;
    }

    public String getSocksProxyIp() {
    return SocksProxyIp;
  }

  public String getSocksProxyPort() {
    return SocksProxyPort;
  }

  public String getSocksProxyUserName() {
    return SocksProxyUserName;
  }

  public String getSocksProxyPassword() {
    return SocksProxyPassword;
  }

    public void setSocksProxyIp(String socksProxyip) {
        this.SocksProxyIp = socksProxyip;
    }

    public void setSocksProxyPort(String socksProxyPort) {
        this.SocksProxyPort = socksProxyPort;
    }

    public void setSocksProxyUserName(String socksProxyUserName) {
        this.SocksProxyUserName = socksProxyUserName;
    }

    public void setSocksProxyPassword(String socksProxyPassword) {
        this.SocksProxyPassword = socksProxyPassword;
    }

    /**
     * All four proxy values are strings, the port included, and stay null until set. Nothing here
     * parses or checks them.
     */
    private String SocksProxyIp;

    private String SocksProxyPort;

    private String SocksProxyUserName;

    private String SocksProxyPassword;

    /**
     * The multi-content and unmute-query switches both start false.
     */
    private boolean enableMutilContent;

    public boolean isEnableMutilContent() {
        return enableMutilContent;
    }

    public void setEnableMutilContent(boolean enableMutilContent) {
        this.enableMutilContent = enableMutilContent;
    }

    private boolean enableUnmuteQuery;

    public boolean isEnableUnmuteQuery() {
        return enableUnmuteQuery;
    }

    public void setEnableUnmuteQuery(boolean enableUnmuteQuery) {
        this.enableUnmuteQuery = enableUnmuteQuery;
    }

    public boolean isEnableFaceRecognize() {
        return enableFaceRecognize;
    }

    public void setEnableFaceRecognize(boolean enableFaceRecognize) {
        this.enableFaceRecognize = enableFaceRecognize;
    }

    public String getToggleCustomLayout() {
        return toggleCustomLayout;
    }

    public void setToggleCustomLayout(String toggleCustomLayout) {
        this.toggleCustomLayout = toggleCustomLayout;
    }

    /**
     * Null until set; its text is passed through untouched.
     */
    private String toggleCustomLayout;

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getEpRole() {
        return epRole;
    }

    public void setEpRole(String epRole) {
        this.epRole = epRole;
    }

    /**
     * Null until set.
     */
    private String epRole;
}
