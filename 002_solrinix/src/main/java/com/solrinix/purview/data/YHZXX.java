/*
 * YHZXX holds one user group's code and name and the ModuleStructure of modules the group
 * contains, starting with its own empty structure; toString joins code and name with a space and
 * shows null values as "null".
 */
package com.solrinix.purview.data;

import java.io.Serializable;

public class YHZXX implements Serializable {

    private String yhzbm; // 用户组编码
    private String yhzmc; // 用户组名称
    private ModuleStructure moduleStructure = new ModuleStructure(); // 当前用户组所包含的模块结构

    public String getYhzbm() {
        return yhzbm;
    }

    public String getYhzmc() {
        return yhzmc;
    }

    public ModuleStructure getModuleStructure() {
        return moduleStructure;
    }

    public void setModuleStructure(ModuleStructure moduleStructure) {
        this.moduleStructure = moduleStructure;
    }

    public void setYhzbm(String yhzbm) {
        this.yhzbm = yhzbm;
    }

    public void setYhzmc(String yhzmc) {
        this.yhzmc = yhzmc;
    }

    public String toString() {
        return new StringBuffer(String.valueOf(yhzbm)).append(" ").append(yhzmc).toString();
    }
}
