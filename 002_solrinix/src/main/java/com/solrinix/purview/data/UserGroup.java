/*
 * UserGroup pairs a user group code with its name, shows the name in toString and compares groups
 * by code.
 */
package com.solrinix.purview.data;

import java.io.Serializable;

public class UserGroup implements Serializable {
    public UserGroup() {

    }

    private String yhzbm; // 用户组编码
    private String yhzmc; // 用户组名称

    public String toString() {
        return yhzmc;
    }

    /**
     * Casts any argument to UserGroup, and yhzbm must be set; two groups are equal when their
     * codes match.
     */
    public boolean equals(Object other) {
        if (yhzbm.equals(((UserGroup) other).getYhzbm())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This overload is chosen when the argument's static type is String, and it compares the code
     * to that string.
     */
    public boolean equals(String other) {
        if (yhzbm.equals(other)) {
            return true;
        } else {
            return false;
        }
    }

    public String getYhzbm() {
        return yhzbm;
    }

    public void setYhzbm(String yhzbm) {
        this.yhzbm = yhzbm;
    }

    public String getYhzmc() {
        return yhzmc;
    }

    public void setYhzmc(String yhzmc) {
        this.yhzmc = yhzmc;
    }
}
