/*
 * Holds one permission's name and explanation shown in a policy dialog row; the public fields and
 * the getters return the same values.
 */
package com.cysano.common.permission.model;

public class PermissionItem {
    public String name;
    public String message;
    public PermissionItem(String name,String message){
        this.message = message;
        this.name = name;
    }

    public String getPermissionName() {
        return name;
    }

    public String getPermissionMessage() {
        return message;
    }
}
