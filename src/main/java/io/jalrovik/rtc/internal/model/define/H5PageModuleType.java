/*
 * Integer codes for H5 page modules on mobile and PC, with 0 meaning unspecified.
 */
package io.jalrovik.rtc.internal.model.define;

public @interface H5PageModuleType {
    int XYJSPatchModuleType_Other =	0;			// 其他未指定
    int XYJSPatchModuleType_Mobile_All =	1;	// Mobile全局
    int XYJSPatchModuleType_PC_All =	2;			// PC全局
    int XYJSPatchModuleType_PC_SideMeeting =	3;	// PC小会议页面
    int XYJSPatchModuleType_PC_Meeting =	4;			// PC大会议页面

    int XYJSPatchModuleType_PC_Schedule =5;			// PC日程页

    int XYJSPatchModuleType_PC_Live =	6;					// PC直播页面
    int XYJSPatchModuleType_PC_Contact=	7;			// Contact

    int XYJSPatchModuleType_PC_Folder =	8;		// 云盘

    int XYJSPatchModuleType_Mobile_Meeting =	9;	// Mobile会议页面

    int XYJSPatchModuleType_Mobile_Native =	10;	// Mobile原生 (非正式定义)

    /**
     * Codes are not contiguous: after 10 the next is 15, so code must not treat them as a dense
     * 0..N range.
     */
    int XYJSPatchModuleType_PC_Summary =		15;	// Summary
}
