/*
 * Holds the single shared ComponentFactory in INSTANCE; the private constructor keeps outside code
 * from creating another.
 */
package com.bytedance.applog.onekit;

import com.volcengine.onekit.component.ComponentFactory;

public final class  OneKitComponentFactory implements ComponentFactory{
    public static final OneKitComponentFactory INSTANCE = new OneKitComponentFactory();
    private OneKitComponentFactory() {
    }
}
