package com.wm.common.bean;

import com.cysano.common.version.Version;

/**
 * The newest release that the update check finds: its code, name and update logs.
 */
public class VersionBean extends Version {
}
