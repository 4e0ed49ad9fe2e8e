// Stands in for com.tencent.TIMElemType of the Tencent IM SDK (not served by a registry).
package com.tencent;

public enum TIMElemType {
    Text, Image, Sound, Custom, GroupSystem
}
