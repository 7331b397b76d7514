// Stands in for ACRA's ReportField: the report fields the app asks for.
package org.acra;

public enum ReportField {
    REPORT_ID, APP_VERSION_CODE, APP_VERSION_NAME, ANDROID_VERSION, PHONE_MODEL, STACK_TRACE, LOGCAT
}
