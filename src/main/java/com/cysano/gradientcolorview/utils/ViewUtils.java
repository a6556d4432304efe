package com.cysano.gradientcolorview.utils;

/**
 * View帮助类
 */
public class ViewUtils {
}
