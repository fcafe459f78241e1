/*
 * Builds a record of one call site from a captured stack, writing each visited frame into a text
 * dump and keying it by the MD5 of that dump. The caller is the first frame outside epic that
 * comes after epic's referenceBridge frame. If no such frame exists, the caller fields stay null
 * and lineNumber stays 0.
 */
package com.eldatix.epicprivacycount.info;

import com.eldatix.epicprivacycount.utils.Md5Util;

public class MyStackTraceElement {

    public String methodName;
    public String declaringClass;
    public String fileName;
    public int lineNumber;
    public String key;
    public String stack;

    public MyStackTraceElement(StackTraceElement[] stackTraceElements) {
        StringBuffer stringBuffer = new StringBuffer("----\n");
        boolean isStartToRecord = false;
        for (StackTraceElement element : stackTraceElements) {
            stringBuffer.append("   Class:" + element.getClassName() + ", Method:" + element.getMethodName() + ", Line:" + element.getLineNumber() + "\n");
            // Record the first frame outside epic after its referenceBridge, i.e. the real caller
            if (isStartToRecord) {
                if (!element.getClassName().startsWith("me.weishu.epic")) {
                    declaringClass = element.getClassName();
                    methodName = element.getMethodName();
                    fileName = element.getFileName();
                    lineNumber = element.getLineNumber();
                    // Breaking here also ends the dump, so stack and key cover only the frames up
                    // to and including the caller, and deeper frames never change the key.
                    break;
                }
            } else {
                if (element.getClassName().startsWith("me.weishu.epic") && "referenceBridge".equals(element.getMethodName())) {
                    isStartToRecord = true;
                }
            }
        }
        key = Md5Util.md5(stringBuffer.toString());
        stack = stringBuffer.toString();
    }

    @Override
    public String toString() {
        return "{" +
                "调用类='" + declaringClass + '\'' +
                ", 调用方法='" + methodName + '\'' +
                ", 调用文件='" + fileName + '\'' +
                ", 行数=" + lineNumber +
                '}';
    }
}
