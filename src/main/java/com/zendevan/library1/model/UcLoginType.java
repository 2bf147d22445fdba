/*
 * Login types, each paired with the string that LoginCloudConfigEntity.getLoginType matches
 * case-sensitively against config entries; PASSWORD uses "pwdLgn".
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public enum UcLoginType implements Serializable {
    QQ("qq"),WX("wx"),PHONE("phone"),PASSWORD("pwdLgn"),EMAIL("email");

    String typeName ;

    UcLoginType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
