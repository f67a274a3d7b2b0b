/*
 * Lazily creates the GetInformationComponent and registers it with a long list of events. It then
 * injects one event-management dependency. Each function is synchronized on this file's own facade
 * class, so the two setup steps for this component never run at the same time.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.GetInformationComponent

val getInformationComponent: GetInformationComponent by lazy {
    GetInformationComponent()
}

@Synchronized
fun initGetInformationComponent() {
    com.dratetor.router.process.initComponent(getInformationComponent, 0)
    // Unlike the other mediators, the third argument here is free-text descriptive text rather
    // than an empty string.
    com.dratetor.router.process.adjustComponent(
        getInformationComponent,
        "default",
        "游戏获取数据，http://docs.example/pages/viewpage.action?pageId=13846590"
    )
    // Entries are separated by backticks and fields by semicolons. Every entry repeats its name in
    // the first two fields and leaves its type field empty, so none declare a parameter type.
    com.dratetor.router.process.initEvent(
        "channelCode;channelCode;;0;DEFAULT;;`channelVersion;channelVersion;;0;DEFAULT;;`projectId;projectId;;0;DEFAULT;;`adCode;adCode;;0;DEFAULT;;`systemVersion;systemVersion;;0;DEFAULT;;`versionName;versionName;;0;DEFAULT;;`versionCode;versionCode;;0;DEFAULT;;`deviceModel;deviceModel;;0;DEFAULT;;`deviceMac;deviceMac;;0;DEFAULT;;`deviceId;deviceId;;0;DEFAULT;;`buglyId;buglyId;;0;DEFAULT;;`firstReportTime;firstReportTime;;0;DEFAULT;;`isEmulator;isEmulator;;0;DEFAULT;;`sdTotalSize;sdTotalSize;;0;DEFAULT;;`sdAvailableSize;sdAvailableSize;;0;DEFAULT;;`productCode;productCode;;0;DEFAULT;;`deviceLanguage;deviceLanguage;;0;DEFAULT;;`omCode;omCode;;0;DEFAULT;;`carrier;carrier;;0;DEFAULT;;`carrierName;carrierName;;0;DEFAULT;;`gaid;gaid;;0;DEFAULT;;`proxyType;proxyType;;0;DEFAULT;;`isSelfUpdate;isSelfUpdate;;0;DEFAULT;;`isHaveShare;isHaveShare;;0;DEFAULT;;`uid;uid;;0;DEFAULT;;`sdkUid;sdkUid;;0;DEFAULT;;`sdkAccountName;sdkAccountName;;0;DEFAULT;;`resolution;resolution;;0;DEFAULT;;`sdkRegion;sdkRegion;;0;DEFAULT;;`loginType;loginType;;0;DEFAULT;;`bugFlyID;bugFlyID;;0;DEFAULT;;`bugFlyUrl;bugFlyUrl;;0;DEFAULT;;`sdkParamsAppId;sdkParamsAppId;;0;DEFAULT;;`sdcardCachePath;sdcardCachePath;;0;DEFAULT;;`areaInfo;areaInfo;;0;DEFAULT;;`obbCountVal;obbCountVal;;0;DEFAULT;;`readyInitCrashReport;readyInitCrashReport;;0;DEFAULT;;`deviceAndroidID;deviceAndroidID;;0;DEFAULT;;`pkgAdPlatform;pkgAdPlatform;;0;DEFAULT;;",
        getInformationComponent
    )
}

@Synchronized
fun initAutowiredGetInformationComponent() {
    // A single field, eventManage, is paired with EventManageComponent.
    com.dratetor.router.process.initAutowired(
        "eventManage",
        getInformationComponent,
        "com.dratetor.router.component.EventManageComponent"
    )
}
