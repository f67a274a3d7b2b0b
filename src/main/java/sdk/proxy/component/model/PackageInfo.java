package sdk.proxy.component.model;

import com.alibaba.fastjson.JSONObject;
import com.dratetor.router.pool.ProxyPool;

import sdk.proxy.component.CodePushConstants;

/**
 * 补丁信息, 封装package.json(或服务器下发)的JSON
 * 补丁目录名为 nativeCode_patchCode, 下载的(加密或差分)文件与解密后的zip在其后加后缀
 */
public class PackageInfo {
    private final JSONObject jsonObj;
    private String patchCode;
    private String patchUrl;
    private String appVersion;
    private String updateMode;
    private String crc;
    private String previousPatchName;
    private String isCurrentBundleLoad;

    public PackageInfo() {
        this(new JSONObject());
    }

    public PackageInfo(JSONObject jsonObj) {
        this.jsonObj = jsonObj == null ? new JSONObject() : jsonObj;
        patchCode = value(CodePushConstants.PATCH_CODE);
        patchUrl = value(CodePushConstants.PATCH_URL);
        appVersion = value(CodePushConstants.APP_VERSION);
        updateMode = value(CodePushConstants.UPDATE_MODE);
        crc = value(CodePushConstants.CRC_VALUE);
        previousPatchName = value(CodePushConstants.PREVIOUS_PATCH_NAME);
        isCurrentBundleLoad = value(CodePushConstants.IS_CURRENT_BUNDLE_LOAD);
    }

    private String value(String key) {
        String value = this.jsonObj.getString(key);
        return value == null ? "" : value;
    }

    public JSONObject getJsonObj() {
        return jsonObj;
    }

    public String getPatchCode() {
        return patchCode;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(String updateMode) {
        this.updateMode = updateMode;
    }

    public String getCrc() {
        return crc;
    }

    public String getPreviousPatchName() {
        return previousPatchName;
    }

    public String getIsCurrentBundleLoad() {
        return isCurrentBundleLoad;
    }

    public void setIsCurrentBundleLoad(String isCurrentBundleLoad) {
        this.isCurrentBundleLoad = isCurrentBundleLoad;
    }

    /**
     * 补丁目录名: nativeCode_patchCode, 无补丁时为空
     */
    public String getPatchFileFullName() {
        if (patchCode.isEmpty()) {
            return "";
        }
        return ProxyPool.getInstance().getProjectInfo().getNativeCode() + "_" + patchCode;
    }

    /**
     * 下载保存的文件名(加密的整包或差分补丁)
     */
    public String getEncryptedPatchName() {
        return getPatchFileFullName() + ".encrypted";
    }

    /**
     * 解密(或合并)后的zip文件名
     */
    public String getDecryptedPatchName() {
        return getPatchFileFullName() + ".zip";
    }
}
